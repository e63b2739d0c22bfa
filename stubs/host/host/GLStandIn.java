// Stand-in for the device's OpenGL ES 1.1 context. Robolectric's GLSurfaceView never calls its
// renderer and has no GL, so the host driver hands this one to the project's renderer. It draws
// nothing: every call is accepted and returns zero, except that glGenTextures and glGenBuffers
// hand out distinct names, as a real context does.
package host;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GLStandIn {
	private static int nextName = 1;

	public static GL11 create() {
		return (GL11) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(), new Class<?>[] { GL11.class, GL10.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glGenTextures") || name.equals("glGenBuffers")) {
						int n = (Integer) args[0];
						if (args[1] instanceof int[]) {
							int[] names = (int[]) args[1];
							int offset = (Integer) args[2];
							for (int i = 0; i < n; i++)
								names[offset + i] = nextName++;
						} else {
							IntBuffer names = (IntBuffer) args[1];
							for (int i = 0; i < n; i++)
								names.put(names.position() + i, nextName++);
						}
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
