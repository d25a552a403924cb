package ObteTro;

import java.net.URL;

/**
 * The loader that JarClassLoader.createLoader makes for driver JARs.
 */
public class ExtensionClassLoader extends JarClassLoader {

    /**
     * The URLs and parent loader go to JarClassLoader as given.
     */
    public ExtensionClassLoader(URL[] url, ClassLoader loader) {
        super(url, loader);
    }
}
