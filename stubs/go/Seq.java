/* Stand-in for gomobile's Seq (the native core is not rebuilt here). */
package go;

public abstract class Seq {
    private static Object context;

    public static void setContext(Object context) {
        Seq.context = context;
    }
}
