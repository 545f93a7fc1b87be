/*
 * Runs the classes listed in the suite's @SuiteClasses as a JUnit suite, leaving out tests whose
 * tested class has @Subjective with Level.FEHLEND, and adds SuccessClassCountTest as the last
 * child. The constructor counts the tests that remain and derives the exercise package by removing
 * a trailing ".test". Before that last test runs, runChild copies the count, the @MinClasses
 * minimum and the package name into its static fields under a shared lock. Test classes whose
 * tested class lacks @Subjective still run but get an extra failure.
 */
package std.test;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.Runner;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.Suite;
import org.junit.runners.model.InitializationError;

import std.Level;
import std.Subjective;

/**
 * Der JUnit-TestRunner für GDP, u.a. mit einer Test-Methode, die genau dann
 * erfolgreich ist, wenn eine Mindestanzahl von Aufgaben bereits inhaltlich bearbeitet wurde,
 * d.h. bei denen Level.FEHLEND ersetzt wurde.
 */
public class GDPTestRunner extends Suite {
  /**
   * Annotation um die Anzahl der zu bearbeitenden Aufgaben (/Tests, die dann
   * Level.FEHLEND nicht enthalten dürfen) zu definieren.
   */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.TYPE)
  @Inherited
  public static @interface MinClasses {
    /**
     * Required minimum number of tested classes whose difficulty is not Level.FEHLEND.
     */
    int value();
  }
  
  /**
   * Test, der prüft, ob im aktuellen Package mindestens so viele Aufgaben bearbeitet wurden,
   * wie mit {@link MinClasses} gefordert.
   */
  public static class SuccessClassCountTest {
    /**
     * Filled by GDPTestRunner.runChild just before checkClassCount runs, since JUnit creates this
     * test class itself and passes no constructor arguments.
     */
    private static int successClasses;
    private static int currentTestedClasses;
    private static String currentExercisePackageName;
    
    /**
     * Held by runChild while the static fields are set and this test runs, so two suites cannot
     * overwrite each other's values in between.
     */
    private final static ReentrantLock lock = new ReentrantLock();
    
    @Test
    public void checkClassCount() {
      PackageCollector.addPackage(currentExercisePackageName);
      
      String message;
      if (successClasses == 1) {
        message = "Im Ordner (Package) \"" + currentExercisePackageName + "\" ist mindestens eine Aufgabe (mit Tests) zu bearbeiten.";
      } else {
        message = "Im Ordner (Package) \"" + currentExercisePackageName + "\" sind mindestens " + successClasses + " Aufgaben (mit Tests) zu bearbeiten.";
      }
      message += "\nDie Bearbeitung erfordert, dass Level.FEHLEND durch einen anderen Wert ersetzt wird.";
      // Example: @MinClasses(3) with two counted classes fails with the plural message; without
      // @MinClasses the minimum is 0 and the check passes.
      Assert.assertTrue(message, currentTestedClasses >= successClasses);
    }
  }
    
  private int successClasses;
  private int currentTestedClasses;
  private String currentExercisePackageName;
  
  /**
   * Filled only by filterClassesCount, then read in runChild to add the missing-annotation
   * failure.
   */
  private Set<Class<?>> notAnnotatedClasses = new HashSet<>();
  
  public GDPTestRunner(Class<?> suiteClass) throws InitializationError {
    this(suiteClass, getAnnotatedClasses(suiteClass));
  }
  
  private GDPTestRunner(Class<?> suiteClass, Class<?>[] testClasses) throws InitializationError {
    // Only the filtered classes plus SuccessClassCountTest become children, so FEHLEND tests never
    // run.
    super(suiteClass, filterClasses(testClasses));
    this.successClasses = getSuccessClasses(suiteClass);
    // Counts unannotated and non-FEHLEND classes, but not SuccessClassCountTest, which only
    // filterClasses appends.
    this.currentTestedClasses = filterClassesCount(testClasses);
    // Example: suite package "ex01.test" gives "ex01".
    this.currentExercisePackageName = suiteClass.getPackage().getName().replaceAll("\\.test$", "");
    copyLog();
  }
  
  private void copyLog() {
    // Relative to the working directory, e.g. "ex01" gives "src/ex01"; a missing folder skips the
    // copy.
    String srcPath = "src/" + currentExercisePackageName.replaceAll("\\.","/");
    File dir = new File(srcPath);
    if (!dir.exists() || !dir.isDirectory()) {
      return;
    }
    File[] logfiles = dir.listFiles(new FilenameFilter() {       
      @Override
      public boolean accept(File dir, String name) {
        // Example: ".Aufgabe1.java.log" matches.
        if (name.startsWith(".") && name.endsWith(".java.log")) {
          return true;
        } else {
          return false;
        }
      }
    });
    for (File file : logfiles) {
      try {
        String path = file.getPath();
        // Cuts the four characters ".log", so the copy is ".Aufgabe1.java.txt", overwriting an
        // older copy.
        File newFile = new File(path.substring(0,path.length()-4) + ".txt");
        Files.copy(file.toPath(), newFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
      } catch (IOException e) {
        // A failed copy is printed and the loop goes on with the next file.
        e.printStackTrace();
      }
    }
    
  }
  
  private int getSuccessClasses(Class<?> suiteClazz) throws InitializationError {
    MinClasses annotation = suiteClazz.getAnnotation(MinClasses.class);
    if (annotation == null) {
      return 0;
    }
    return annotation.value();
  }
  
  private static Class<?>[] getAnnotatedClasses(Class<?> suiteClass) throws InitializationError {
    SuiteClasses annotation = suiteClass.getAnnotation(SuiteClasses.class);
    if (annotation == null) {
      throw new InitializationError(String.format("Klasse '%s' muss eine @SuiteClasses() Annotation haben", suiteClass.getName()));
    }
    return annotation.value();
  }
  
  private static Class<?>[] filterClasses(Class<?> [] testClasses) throws InitializationError {
    List<Class<?>> filteredTestClasses = new ArrayList<>();
    for (Class<?> testClazz : testClasses) {
      // Passing null means unannotated classes are not recorded on this pass.
      filterClass(filteredTestClasses, testClazz, null);
    }
    // Appended last, so the count check runs after every exercise test.
    filteredTestClasses.add(SuccessClassCountTest.class);
    
    return filteredTestClasses.toArray(new Class<?>[filteredTestClasses.size()]);
  }
  
  private int filterClassesCount(Class<?> [] testClasses) throws InitializationError {
    List<Class<?>> filteredTestClasses = new ArrayList<>();
    for (Class<?> testClazz : testClasses) {
      filterClass(filteredTestClasses, testClazz, notAnnotatedClasses);
    }
    return filteredTestClasses.size();
  }

  private static void filterClass(List<Class<?>> filteredTestClasses, Class<?> testClazz, Set<Class<?>> notAnnotatedClasses) {
    try {
      String clazzName = extractMainClass(testClazz);
      // If the derived name cannot be loaded, the catch below leaves the test class out of both
      // the run and the count.
      Class<?> clazz = Class.forName(clazzName);
      PackageCollector.addClass(clazz);
      Subjective annotation = clazz.getAnnotation(Subjective.class);
      if (annotation == null) {
        if (notAnnotatedClasses != null) {
          notAnnotatedClasses.add(testClazz);
        }
        filteredTestClasses.add(testClazz);
      } else if (annotation.difficulty() != Level.FEHLEND) {
        filteredTestClasses.add(testClazz);
        AnnotationCollector.addClass(clazz);
      } else {
        AnnotationCollector.addClass(clazz);
      }
    } catch (ClassNotFoundException e) {
    }
  }
  
  private static String extractMainClass(Class<?> testClazz) {
    String testClazzName = testClazz.getCanonicalName();
    // Removes a "test." package just before the simple name, e.g. "ex01.test.Aufgabe1Test" gives
    // "ex01.Aufgabe1Test", then "ex01.Aufgabe1" below.
    String clazzName = testClazzName.replaceAll("test\\.(?=[^.]+$)", "");
    if (clazzName.endsWith("Test")) {
      clazzName = clazzName.replaceAll("Test$", "");
    } else {
      // Handles a "Test" prefix instead, e.g. "ex01.TestAufgabe1" gives "ex01.Aufgabe1".
      clazzName = clazzName.replaceAll("\\.Test(\\w+)$", ".$1");
    }
    return clazzName;
  }
  
  @Override
  protected void runChild(Runner runner, RunNotifier notifier) {
    Class<?> testClass = runner.getDescription().getTestClass();
    boolean isLastRunner = testClass.equals(SuccessClassCountTest.class);
    try {
      if (isLastRunner) {
        SuccessClassCountTest.lock.lock();
        SuccessClassCountTest.successClasses = this.successClasses;
        SuccessClassCountTest.currentTestedClasses = this.currentTestedClasses;
        SuccessClassCountTest.currentExercisePackageName = this.currentExercisePackageName;
        super.runChild(runner, notifier);
        SuccessClassCountTest.lock.unlock();
      } else {
        super.runChild(runner, notifier);
        // Reported after the test class has run, so its own results stay visible next to this
        // failure.
        if (notAnnotatedClasses.contains(testClass)) {
          String mainClass = extractMainClass(testClass);
          notifier.fireTestFailure(new Failure(runner.getDescription(), 
              new AssertionError ("Es muss die Annotation @"+Subjective.class.getSimpleName()+"(..) in der Klasse " +mainClass+" verwendet werden.")));
        }
      }
    } catch (Exception e) {
      // Releases the lock if this thread's count check was interrupted by an exception, so later
      // suites are not blocked, and passes the exception on.
      if (SuccessClassCountTest.lock.isHeldByCurrentThread()) {
        SuccessClassCountTest.lock.unlock();
      }
      throw e;
    }
  }
}
