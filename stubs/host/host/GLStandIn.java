// Stand-in for the device's OpenGL ES 1.1 context. Robolectric's GLSurfaceView never calls its
// renderer and has no GL, so the host driver hands this one to the project's renderer. It draws
// nothing: every call is accepted and returns zero, except that glGenTextures(n, names, offset)
// hands out distinct names, as a real context does.
package host;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GLStandIn {
	private static int nextName = 1;

	public static GL11 create() {
		return (GL11) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(), new Class<?>[] { GL11.class, GL10.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glGenTextures")) {
						int[] names = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++)
							names[(Integer) args[2] + i] = nextName++;
						return null;
					}
					if (name.equals("toString"))
						return "GLStandIn";
					if (name.equals("hashCode"))
						return System.identityHashCode(proxy);
					if (name.equals("equals"))
						return proxy == args[0];
					Class<?> type = method.getReturnType();
					if (type == boolean.class)
						return false;
					if (type == int.class)
						return 0;
					if (type == float.class)
						return 0f;
					if (type == long.class)
						return 0L;
					return null;
				});
	}
}
