/*
 * Copies a result's text and item list into a map under two fixed keys.
 */
package unnamed;

import apkmanager.stringen.v1.H9f1e9d89;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultConverter {
    public static Map<String,Object> toMap(ResultHolder result) {

        // Stays null when the result has no info, so callers get null rather than an empty map.
        Map<String,Object> map = null;

        ResultInfo info = result.getInfo();
        if (info != null) {

            map = new HashMap<>();

            String str = info.getText();
            map.put(H9f1e9d89._se_v1("").intern(),str);

            List<Object> ex = info.getItems();

            map.put(H9f1e9d89._se_v1("").intern(),ex);
        }

        return map;
    }
}
