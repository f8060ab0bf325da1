package unnamed;

/** Stand-in for a third-party Flutter plugin whose name the build lost. */
public final class ThirdPluginAfterPathProvider extends PlaceholderPlugin {
}
