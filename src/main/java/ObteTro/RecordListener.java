/*
 * Callbacks for record contents: numbered position and type, text fields, and body start and end
 * events.
 */
package ObteTro;

public interface RecordListener {

    void setNumbered(int pos, String type);

    void setText(String text);

    void setLabel(String label);

    void setHref(String href);

    void setName(String name);

    void setTitle(String title);

    void startBody();

    void endBody();
}
