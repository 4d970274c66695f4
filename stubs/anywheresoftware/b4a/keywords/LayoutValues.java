// Stand-in for the B4A runtime's LayoutValues: the screen's size and scale.
package anywheresoftware.b4a.keywords;

public class LayoutValues {
    public int Width;
    public int Height;
    public float Scale;

    public double getApproximateScreenSize() {
        return Math.sqrt(Width * Width + Height * Height) / 160 / Scale;
    }
}
