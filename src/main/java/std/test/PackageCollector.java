/*
 * Gathers package names in a static TreeSet, so duplicates drop out and getPackages lists them
 * sorted, e.g. "[ex01, ex02]".
 */
package std.test;

import java.util.Set;
import java.util.TreeSet;

public class PackageCollector {
  private static Set<String> packageSet = new TreeSet<>();
  public static void addClass(Class<?> clazz) {
    packageSet.add(clazz.getPackage().getName());
  }
  
  public static void addPackage(String packagename) {
    packageSet.add(packagename);
  }
  
  public static String getPackages() {
    return packageSet.toString();
  }
}
