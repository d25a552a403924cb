/*
 * Hands out one shared class loader per JAR file name, created on first request with the thread's
 * context class loader as parent and kept in a static table. The table is locked while a loader is
 * looked up, created and extended, so concurrent requests for one key get the same instance. Each
 * request adds its file URL, and addURL skips URLs already present.
 */
package ObteTro;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * Class loader for JAR files, cached per file.
 */
public class JarClassLoader extends URLClassLoader {

    private static Hashtable loaders = new Hashtable();

    public JarClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    public static JarClassLoader getLoader(String jarPath) throws Exception {
        // The key is built from the file name only, so different paths ending in the same file
        // name share one loader.
        String key = ConfigUtil.toKey(ConfigUtil.getFileName(jarPath));
        JarClassLoader result;
        synchronized (loaders) {
            URL jarUrl = new File(jarPath).toURL();
            if(loaders.containsKey(key)) {
                result = (JarClassLoader) loaders.get(key);
            } else {
                result = createLoader(
                        new URL[] { jarUrl },
                        Thread.currentThread().getContextClassLoader());
                loaders.put(key, result);
            }
            // Runs for cached loaders too, adding a new path with the same file name to the
            // existing loader's search path.
            result.addURL(jarUrl);
        }
        return result;
    }

    @Override
    public void addURL(URL url) {
        if(
                Arrays.asList(getURLs()).
                        contains(url) == false) {
            super.addURL(url);
        }
    }

    public static JarClassLoader createLoader(
            final URL[] urls, final ClassLoader parent) {
        return (JarClassLoader)
                AccessController.doPrivileged(new PrivilegedAction () {
                    public JarClassLoader create() {
                        return new ExtensionClassLoader(urls, parent);
                    }
                    @Override
                    public Object run() {
                        return create();
                    }
                });
    }

}
