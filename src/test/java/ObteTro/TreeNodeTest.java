package ObteTro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** TreeNode.select and getPath on a tree of XmlElements. */
class TreeNodeTest {

    // book: sheet(id=a; row 7, row 8), note, sheet(id=b, name=x; row 6, row 7), sheet(id=c)
    private final XmlElement book = new XmlElement("book", "");
    private final XmlElement s1 = book.appendChild(el("sheet", "id", "a"));
    private final XmlElement s2 = book.appendChild(el("sheet", "id", "b"));
    private final XmlElement s3 = book.appendChild(el("sheet", "id", "c"));
    /**
     * Inserted at index 1, the note sits between the first and second sheets, so sheet positions
     * must count only same-named siblings.
     */
    private final XmlElement note = book.insertChild(new XmlElement("note", ""), 1);
    private final XmlElement r7 = s1.appendChild(el("row", "id", "7"));
    private final XmlElement r8 = s1.appendChild(el("row", "id", "8"));
    private final XmlElement r6b = s2.appendChild(el("row", "id", "6"));
    private final XmlElement r7b = s2.appendChild(el("row", "id", "7"));

    { s2.setAttribute("name", "x"); }

    private static XmlElement el(String name, String attr, String value) {
        XmlElement e = new XmlElement(name, "");
        e.setAttribute(attr, value);
        return e;
    }

    private TreeNode sel(String path) {
        return book.select(new PathIterator(path), true);
    }

    @Test
    void selectsByPathAndGivesItsPath() {
        TreeNode row = sel("/book/sheet[2]/row[@id=\"7\"]");
        assertSame(r7b, row);
        // The path leaves out the root's own name, and positions start at 1 among siblings of the
        // same name.
        assertEquals("/sheet[2]/row[2]", row.getPath());
    }

    @Test
    void namesDotsAndPositions() {
        assertSame(book, sel("/book"));
        assertSame(note, sel("/book/note"));
        // Without a leading '/', the path still starts with the root's name.
        assertSame(s1, sel("book/sheet"));
        assertNull(sel("/library/sheet"));
        assertSame(r6b, sel("/book/sheet[2]/./row"));
        // Each '..' steps up one parent, from the row to the sheet and then to the book.
        assertSame(book, sel("/book/sheet[2]/row/../.."));
        assertSame(s3, sel("./sheet[3]"));           // counts only the children named sheet
        assertSame(r8, sel("/book/sheet[1]/row[2]"));
        // Positions start at 1, so [0] matches nothing.
        assertNull(sel("/book/sheet[0]"));
        assertNull(sel("/book/sheet[5]"));           // past the child count
        assertNull(sel("/book/sheet[4]"));           // within the child count, but only 3 sheets
        assertNull(sel("/book/sheet[2]x"));          // text after ']'
    }

    @Test
    void attributesAndLast() {
        assertSame(s3, sel("/book/sheet[@id='c']"));
        assertSame(s3, sel("/book/sheet[@id = 'c']"));  // spaces around "="
        assertSame(s2, sel("/book/sheet[name = \"x\"]"));
        assertSame(s2, sel("/book/sheet[@id=B]"));   // values compare ignoring case
        assertNull(sel("/book/sheet[@id=z]"));
        assertSame(s2, sel("/book/sheet[name]"));    // a bare name tests that the attribute exists
        assertSame(s2, sel("/book/sheet[name=\"x\"]"));
        assertNull(sel("/book/sheet[title]"));
        assertNull(sel("/book/sheet[@id=\"\"]"));   // empty quotes: no sheet has an empty id
        assertNull(sel("/book/sheet[id='']"));
        assertSame(s3, sel("/book/sheet[last()]"));
        assertSame(s2, sel("/book/sheet[last()-1]"));
        assertSame(s1, sel("/book/sheet[last()-2]")); // walks back past the inserted note
        // The step last()-3 falls before the first of the three sheets and gives null.
        assertNull(sel("/book/sheet[last()-3]"));
        assertSame(r7, sel("/book/sheet[@id=a]/row[last()-1]"));
    }

    @Test
    void pathsFromTheRoot() {
        // The root's path is the empty string.
        assertEquals("", book.getPath());
        // The note is the second child but the first note, so its position is [1].
        assertEquals("/note[1]", note.getPath());
        assertEquals("/sheet[3]", s3.getPath());
        assertEquals("/sheet[1]/row[2]", r8.getPath());
    }
}
