package dormerix.graphic3d;

/**
 * The 3D drawing context handed down the render calls of the race. All drawing goes through
 * OpenGLRenderer.GL, so it carries no state and callers may pass null.
 */
public class Graphics3D
{
}
