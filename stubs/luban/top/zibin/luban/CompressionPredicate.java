// Stand-in for Luban's CompressionPredicate (Luban is not served by any registry): true = compress this path.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
