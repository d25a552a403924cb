package ObteTro;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A script file, the Resource the engine creates: text in which keyword elements stand
 * (self-closing rsb:, api: or arc: include and includec elements). Loading finds the elements and
 * makes a keyword for each; running writes the text to the context's output and runs each keyword
 * where it stands. Nothing else in the text is interpreted.
 */
public class ScriptFile implements Resource {

    /**
     * Matches only self-closing elements such as <scheme:name a="v"/>; an element with a separate
     * closing tag never matches and stays plain text.
     */
    private static final Pattern ELEMENT =
            Pattern.compile("<(\\w+):(\\w+)((?:\\s+[\\w:.-]+\\s*=\\s*(?:\"[^\"]*\"|'[^']*'))*)\\s*/>");
    /**
     * A value may be in double or single quotes; the quotes are dropped and nothing inside them is
     * unescaped.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

    String path;
    /** Where the include keyword finds relative names. */
    String rootPath;
    /** The script's own directory, where the includec keyword finds relative names. */
    String directory;
    final PageContext context;
    /** The text between the elements (String) and the keywords, in order. */
    private final List<Object> parts = new ArrayList<>();

    public ScriptFile(String path, String rootPath) {
        this.path = path;
        this.rootPath = rootPath;
        this.directory = FileUtil.parentDir(path);
        this.context = new PageContext(null, path, new Vector<>(), this, 0, null);
        this.context.value = new Value();
    }

    public void load() throws ScriptException {
        parse(FileUtil.readFile(null, path));
    }

    void parse(String text) throws ScriptException {
        Matcher m = ELEMENT.matcher(text);
        // at marks the end of the last keyword taken; text from there to the next keyword is kept
        // verbatim.
        int at = 0;
        while (m.find()) {
            ScriptKeyword keyword = keyword(m);
            // An element that is not a keyword is not split out, so it is written with the
            // surrounding text unchanged.
            if (keyword != null) {
                parts.add(text.substring(at, m.start()));
                parts.add(keyword);
                at = m.end();
            }
        }
        // The tail is always added, so parts starts and ends with text and alternates with
        // keywords; empty text gives one empty part.
        parts.add(text.substring(at));
    }

    private ScriptKeyword keyword(Matcher m) throws ScriptException {
        String scheme = m.group(1);
        String name = m.group(2);
        boolean include = IncludeTag.INCLUDE_NAMES.matches(name);
        // Both the scheme and an include name must be known; otherwise null is returned and the
        // element stays text.
        if (!ServiceEndpoints.hasSchemePrefix(scheme + ":") || !include && !IncludeHandler.INCLUDE_ALIASES.matches(name)) {
            return null;
        }
        Vector<ScriptAttribute> attributes = new Vector<>();
        for (Matcher a = ATTRIBUTE.matcher(m.group(3)); a.find(); ) {
            // group(2) holds a double-quoted value and group(3) a single-quoted one; exactly one
            // of them is set.
            attributes.add(new Attribute(a.group(1), a.group(2) != null ? a.group(2) : a.group(3)));
        }
        PageContext element = new PageContext(scheme, name, attributes, this, m.start(), context);
        return include ? new IncludeTag(element) : new IncludeHandler(element);
    }

    @Override
    public Value getValue() {
        return context.value;
    }

    @Override
    public void execute(ExecContext ctx) throws ScriptException {
        // The cast requires the context to be a ScriptState; any other ExecContext throws
        // ClassCastException here.
        ScriptState state = (ScriptState) ctx;
        try {
            for (Object part : parts) {
                if (part instanceof ScriptKeyword) {
                    ((ScriptKeyword) part).run(state);
                } else if (ctx.out != null) {
                    // Without an output stream the text is dropped, but keywords still run in
                    // their places.
                    ctx.out.write(((String) part).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (ScriptException e) {
            // A ScriptException keeps its own path; other failures are wrapped with this script's
            // path.
            throw e;
        } catch (ProcessingException | IOException e) {
            throw new ScriptException(path, ErrorFormat.format(e), context);
        }
    }
}
