package dormerix.graphic2d;

/**
 * A frame animation drawn from textures. EngineObjectsCache keeps a list of them (plains) that
 * nothing fills yet, so the class has no members of its own.
 */
public class CGAndroidAnimation
{
}
