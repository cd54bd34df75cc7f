// Replacement (stubs/) for Luban: decides per path whether a picture is compressed (true) or handed back as it is.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
