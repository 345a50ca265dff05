/* Stand-in for Android's dalvik.system.DexClassLoader: a URLClassLoader over dexPath with that parent. */
package dalvik.system;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class DexClassLoader extends URLClassLoader
{
    public DexClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent)
    {
        // Unlike Android, dexPath here is one path, not a File.pathSeparator list.
        super(new URL[] { url(dexPath) }, parent);
    }

    private static URL url(String path)
    {
        try
        {
            return new File(path).toURI().toURL();
        }
        catch (MalformedURLException e)
        {
            throw new IllegalArgumentException(path, e);
        }
    }
}
