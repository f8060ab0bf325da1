/*
 * Immutable value for one gallery item, holding its numeric id, display name and file path, set
 * once in the constructor and read through getters.
 */
package unnamed;

/** A media item of the device's gallery. */
public class AssetEntity {
    public final long id;
    public final String name;
    public final String path;

    public AssetEntity(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
