// Stand-in for toolsfinal's StringUtils (not served).
package cn.finalteam.toolsfinal;

public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
