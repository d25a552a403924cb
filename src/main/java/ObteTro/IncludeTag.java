/*
 * Builds an include tag from a page context's attributes and runs the named script when processed.
 * The constructor reads the attributes: file/document sets the source, resolvelocal asks for
 * resolution at construction, and language marks a block that is never executed here. process
 * wraps includeFile in keyword enter/exit events. includeFile evaluates the file name, resolves it
 * through resolveScript, and executes the Resource while its value sits on the shared include
 * stack. The contentCache table is shared: resolveScript stores resolved resources under the
 * requested name, and readFile stores file text under the resolved path.
 */
package ObteTro;

import java.util.Enumeration;
import java.util.Hashtable;

public class IncludeTag implements Tag {

    /**
     * Endpoint names passed to resolveEndpoint; the resulting basePath prefixes every
     * IncludeException this tag throws.
     */
    static final ServiceEndpoints INCLUDE_NAMES =
            new ServiceEndpoints("include", "rsb:include", "api:include", "arc:include");
    private String basePath = null;
    private PageContext context;
    private FileSource fileSource;
    /**
     * Holds two kinds of value: Resource objects keyed by the requested name and String file
     * contents keyed by the resolved path.
     */
    private Hashtable contentCache = new Hashtable();
    private String language = null;
    private String rootPath = null;

    public IncludeTag(PageContext context) throws IncludeException {
        this.context = context;
        this.basePath = INCLUDE_NAMES.resolveEndpoint(context);
        this.rootPath = this.context.config.rootPath;

        boolean resolveLocal = false;
        for (Enumeration e = context.attributes.elements(); e.hasMoreElements(); ) {
            Attribute attr = (Attribute) e.nextElement();
            String name = attr.getName();
            String value = attr.getValue();
            // Only file and document are matched case-insensitively. For example, "FILE" is
            // accepted but "ResolveLocal" reaches the else branch and throws. A resolvelocal value
            // of "TRUE" still counts because the value is lowercased.
            if (name.toLowerCase().startsWith("file") || name.toLowerCase().startsWith("document")) {
                this.fileSource = new FileSource(value, context);
            } else if (name.startsWith("resolvelocal")) {
                if (value.toLowerCase().equals("true")) resolveLocal = true;
            } else if (name.startsWith("language")) {
                this.language = value;
            } else {
                throw new IncludeException(getBasePath(), "Unknown attribute " + name + ".", context);
            }
        }

        // A language block must name a file, and an empty file string counts as missing.
        if (language != null && (fileSource == null || fileSource.toString().equals(""))) {
            throw new IncludeException(getBasePath(), "The file to be included must be specified when language is set.", context);
        }

        // Resolution here has no ExecContext, so FileUtil.locate is skipped, and rootPath becomes
        // the parent. The resolved value replaces the page value.
        if (resolveLocal && language == null && fileSource != null) {
            Resource r = resolveScript(null, fileSource.toString(), true);
            if (r != null) this.context.getPage().value = r.getValue();
        }
    }

    @Override
    public void process(ExecContext ctx) throws ScriptException {
        // Returns before enterKeyword, so listeners see no start or end event for such blocks.
        if (language != null) return; // Blocks in another language are not executed here
        // The page is set before enterKeyword so listeners and the included script run against
        // this tag's page.
        ctx.setPage(context.page);
        ctx.enterKeyword(this);
        try {
            IncludeTag.includeFile(this, ctx);
        } catch (ScriptException se) {
            ctx.keywordFailed(this, se);
            // Rethrown after keywordFailed so callers still see the failure; exitKeyword runs either way.
            throw se;
        } finally {
            ctx.exitKeyword(this);
        }
    }

    public static void includeFile(IncludeTag includeTag, ExecContext ctx) throws ScriptException {
        if (includeTag.language != null) return; // Blocks in another language are not executed here

        // The name is evaluated against the run-time context, so it can differ from the
        // construction-time string used by resolvelocal and readFile.
        String fileName = includeTag.fileSource.evaluate(ctx);
        Resource r = includeTag.resolveScript(ctx, fileName, false);
        if (r != null) {
            // The check runs before the push, so nesting stops with an error once 201 values are
            // on the stack.
            if (ctx.state.includeStack.size() > 200) {
                // We have a circular reference with scripts
                throw new IncludeException(includeTag.getBasePath(), "Unable to include file because scripts circular references.", includeTag.context);
            }
            // Popping in finally keeps the stack balanced even when execute throws.
            ctx.state.includeStack.push(r.getValue());
            try {
                r.execute(ctx);
            } finally {
                ctx.state.includeStack.pop();
            }
        }
    }

    public String getLanguage() {
        return this.language;
    }

    public String readFile() throws IncludeException {
        // Resolves with a null context. A second call for the same resolved path returns the
        // cached text without reading the file again.
        String f = FileUtil.resolvePath(null, rootPath, fileSource.toString());
        String s = null;
        if (contentCache.containsKey(f)) {
            s = (String) contentCache.get(f);
        } else {
            try {
                s = FileUtil.readFile(null, f);
            } catch (ScriptException se) {
                throw new IncludeException(getBasePath(), "Unable to read the file specified in include." + ErrorFormat.format(se), context);
            }
            contentCache.put(f, s);
        }
        return s;
    }

    private Resource resolveScript(ExecContext ctx, String orig, boolean useRootAsParent) throws IncludeException {
        String f = orig;
        try {
            // fullPath stays the requested name unless the name contains '~', in which case it
            // becomes the absolute form.
            String fullPath = f;
            // Resolved resources are cached under the requested name. The lookup comes before the
            // empty check, so an empty name that was never stored still returns null.
            if (this.contentCache.containsKey(orig)) {
                return (Resource) this.contentCache.get(orig);
            }
            if (f == null || f.equals("")) return null;
            if (f.startsWith("compiled://")) {
                f = f.substring("compiled://".length());
            }
            if (f.indexOf('~') != -1) {
                f = FileUtil.toAbsolute(ctx, f);
                fullPath = f;
            } else if (rootPath != null) {
                f = FileUtil.resolvePath(ctx, rootPath, f);
            }
            String scriptPath = f;
            String parent = FileUtil.parentDir(f);
            // With a context, FileUtil.locate supplies both the parent directory and the script
            // path. Without one, the parent comes from the path string.
            if (ctx != null) {
                PathInfo pathInfo = FileUtil.locate(ctx, f);
                parent = pathInfo.parentDir;
                scriptPath = pathInfo.path;
            }
            if (useRootAsParent) parent = rootPath;

            // Try the loaders in turn, falling back to loading the script file
            Resource r = null;
            // When feature flag 1 is on, the compiled loader is tried before the cache, and
            // otherwise only after it. A new ScriptFile is loaded when every loader returns null.
            if (Features.isEnabled(1)) {
                r = FileUtil.loadCompiled(ctx, scriptPath, parent);
            }
            if (r == null) {
                r = FileUtil.loadFromCache(ctx, f, rootPath, fullPath);
            }

            if (r == null) {
                r = FileUtil.loadCompiled(ctx, scriptPath, parent);
            }
            if (r == null) {
                ScriptFile sf = new ScriptFile(scriptPath, parent);
                sf.load();
                r = sf;
            }

            // Only script files (not other resource kinds) are linked both ways with this page context.
            if (r instanceof ScriptFile && this.context != null) {
                PageContext page = ((ScriptFile) r).context;
                this.context.link(page);
                page.attach(this.context);
            }
            // Cached under the requested text, so a repeated include returns the same Resource and
            // skips the loading and the page linking above.
            this.contentCache.put(orig, r);

            return r;
        } catch (Exception e) {
            // Every failure, including loader exceptions, is wrapped here. The message shows f as
            // far as it had been rewritten, which may already be the resolved path.
            throw new IncludeException(getBasePath(), "Could not include file " + f + ". " + ErrorFormat.format(e), this.context);
        }
    }

    public String getBasePath() {
        return basePath;
    }
}
