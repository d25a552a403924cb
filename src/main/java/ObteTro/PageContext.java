package ObteTro;

import java.util.Vector;

/**
 * A script element under the name IncludeTag uses, with the page (the script file's own context)
 * it stands in. A page holds the script's value and is linked with the include elements that run
 * it.
 */
public class PageContext extends ScriptElement {

    /** The script file, as the page's configuration (its root path). */
    public final ScriptFile config;
    public final PageContext page;
    public Value value;
    private final Vector<PageContext> included = new Vector<>();
    private PageContext includer;

    /** A null page makes this context a page of its own. */
    public PageContext(String scheme, String name, Vector<ScriptAttribute> attributes, ScriptFile source, int position, PageContext page) {
        super(scheme, name, attributes, source, position);
        this.config = source;
        // With no page given this context is its own page, so page is never null.
        this.page = page == null ? this : page;
    }

    public PageContext getPage() {
        return page;
    }

    /** Records a page that this element includes. */
    public void link(PageContext includedPage) {
        // No check for duplicates; linking the same page twice lists it twice.
        included.add(includedPage);
    }

    /** Records the element that includes this page. */
    public void attach(PageContext includer) {
        // Only one includer is kept; a later call replaces it.
        this.includer = includer;
    }
}
