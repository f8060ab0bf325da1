package unnamed;

import java.util.List;

/** The details of a result: a text and its items. */
public class ResultInfo {
    public final String text;
    public final List<Object> items;

    public ResultInfo(String text, List<Object> items) {
        this.text = text;
        this.items = items;
    }

    public String getText() {
        return text;
    }

    public List<Object> getItems() {
        return items;
    }
}
