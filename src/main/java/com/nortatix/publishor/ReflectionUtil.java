package com.nortatix.publishor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers to create objects and call methods of classes that
 * may not be available in every environment (optional APIs, newer JDKs).
 * A null array of parameter types or arguments stands for none.
 */
public final class ReflectionUtil
{
  /**
   * Shared empty arrays that stand in when null types or arguments are passed.
   */
  private static final Class[] NO_TYPES = new Class[0];
  private static final Object[] NO_ARGS = new Object[0];

  /**
   * Only static helpers; no instances.
   */
  private ReflectionUtil()
  {
  }

  /**
   * Creates an instance of the named class with its default constructor.
   */
  public static Object newInstance(String className)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException,
      InvocationTargetException, NoSuchMethodException
  {
    // Class.forName loads through this class's loader and initializes the class.
    return newInstance(Class.forName(className), null, null);
  }

  /**
   * Creates an instance of the named class with the constructor of the given
   * parameter types.
   */
  public static Object newInstance(String className, Class[] types, Object[] args)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException,
      InvocationTargetException, NoSuchMethodException
  {
    return newInstance(Class.forName(className), types, args);
  }

  /**
   * Creates an instance of the class with the constructor of the given
   * parameter types.
   */
  public static Object newInstance(Class clazz, Class[] types, Object[] args)
    throws InstantiationException, IllegalAccessException,
      InvocationTargetException, NoSuchMethodException
  {
    // getConstructor finds only public constructors whose parameter types match exactly. An
    // exception thrown by the constructor comes wrapped in InvocationTargetException.
    return clazz.getConstructor(types != null ? types : NO_TYPES)
      .newInstance(args != null ? args : NO_ARGS);
  }

  /**
   * Calls a method of the target, looked up in the target's class.
   */
  public static Object invoke(Object target, String name, Class[] types, Object[] args)
    throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
  {
    // The method is looked up in the target's runtime class, so the target must not be null.
    return invokeMethod(target, name, types, args, target.getClass());
  }

  /**
   * Calls a method of the target, or a static method when the target is
   * null, looked up in the named class.
   */
  public static Object invoke(Object target, String name, Class[] types, Object[] args,
    String className)
    throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
      InvocationTargetException
  {
    // The class is given by name, so a static method can be called with a null target.
    return invokeMethod(target, name, types, args, Class.forName(className));
  }

  /**
   * Calls a method of the target, or a static method when the target is
   * null, looked up in the given class.
   */
  public static Object invoke(Object target, String name, Class[] types, Object[] args,
    Class clazz)
    throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
  {
    return invokeMethod(target, name, types, args, clazz);
  }

  /**
   * Calls a method of the target, looked up in the target's class.
   */
  public static Object invokeMethod(Object target, String name, Class[] types, Object[] args)
    throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
  {
    return invokeMethod(target, name, types, args, target.getClass());
  }

  /**
   * Calls a public method of the target, or a static method when the target
   * is null, looked up in the given class.
   */
  public static Object invokeMethod(Object target, String name, Class[] types, Object[] args,
    Class clazz)
    throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
  {
    // getMethod finds only public methods, inherited ones included, with exactly matching
    // parameter types. A null target works only for static methods. Primitive results come back
    // boxed, and exceptions thrown by the method come wrapped in InvocationTargetException.
    Method method = clazz.getMethod(name, types != null ? types : NO_TYPES);
    return method.invoke(target, args != null ? args : NO_ARGS);
  }
}
