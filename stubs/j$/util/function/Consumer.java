// Stand-in for the desugared java.util.function.Consumer that Android's dexer renames to j$
// (desugar_jdk_libs holds only the java.util.function name).
package j$.util.function;

public interface Consumer<T> {
    void accept(T t);
}
