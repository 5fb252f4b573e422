/*
 * Wraps Java reflection to create instances, call public methods, read static fields and turn type
 * names into classes, converting checked reflection exceptions into unchecked ones. Class names
 * are resolved by findClass, which tries this class's loader, then the thread context loader, then
 * the system loader. Instantiation, invocation and field access fail with BaseFailureException,
 * while class and method lookup fail with a RuntimeException that carries only the message.
 */
package br.com.syvania.framework.util.reflection;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtil
{
    /**
     * Needs an accessible no-argument constructor; any Exception, including one thrown by that
     * constructor, becomes a BaseFailureException.
     */
    public static Object newInstance(Class clazz)
    {
        try
        {
            return clazz.newInstance();
        }
        catch (Exception exc)
        {
            throw new BaseFailureException(exc);
        }
    }

    public static Object newInstance(String className, Class[] arguments, Object[] parameters)
    {
        Class clazz = findClass(className);

        return newInstance(clazz, arguments, parameters);
    }

    /**
     * The arguments array selects a public constructor by its exact parameter types, and
     * parameters are passed to it. A constructor's own exception arrives inside
     * InvocationTargetException and is wrapped as is, not unwrapped as invokeMethod does.
     */
    public static Object newInstance(Class clazz, Class[] arguments, Object[] parameters)
    {
        Constructor constructor = null;

        try
        {
            constructor = clazz.getConstructor(arguments);
            return constructor.newInstance(parameters);
        }
        catch (Exception ex)
        {
            throw new BaseFailureException(ex);
        }
    }

    public static Object newInstance(String className)
    {
        return newInstance(findClass(className));
    }

    /**
     * The method is looked up on sourceClass, which may be a public supertype of source. For a
     * static method, source may be null because Method.invoke ignores the receiver.
     */
    public static Object invokeMethod(String methodName, Class[] arguments, Object[] parameters, Object source, Class sourceClass)
    {
        try
        {
            // A missing method raises findMethod's RuntimeException, which the generic catch below
            // wraps in BaseFailureException.
            Method method = findMethod(sourceClass ,methodName, arguments);
            
            return method.invoke(source, parameters);    
        }
        catch (InvocationTargetException exc)
        {
            // Unwraps the target, so callers see the exception the invoked method itself threw.
            throw new BaseFailureException(exc.getTargetException());
        }
        catch (Exception ex)
        {
            throw new BaseFailureException(ex);
        }
    }

    public static Object invokeMethod(String methodName, Class[] arguments, Object[] parameters, Object source, String className)
    {
        Class sourceClass = findClass(className);

        return invokeMethod(methodName, arguments, parameters, source, sourceClass);
    }

    public static Method findMethod(Class clazz, String name, Class[] types)
    {
        Method method = null;
        
        try
        {
            // getMethod finds only public methods, including inherited ones, matched by exact
            // parameter types.
            method = clazz.getMethod(name,types);
        }
        catch (SecurityException e)
        {
            throw new RuntimeException(e.getMessage());
        }
        catch (NoSuchMethodException e)
        {
            throw new RuntimeException(e.getMessage());
        }
        
        return method;
    }

    /**
     * Turns names such as "int" or " java.lang.String[] " into Class objects, trimming whitespace
     * and treating a trailing [] as the one-dimensional array type.
     */
    public static Class[] loadClasses(String[] classNames) throws ClassNotFoundException
    {
        Class[] result = new Class[classNames.length];

        String baseType = null;
        
        for (int i = 0; i < classNames.length; i++)
        {
            baseType = classNames[i].trim();

            boolean indexed = false;
            
            // Only one [] is stripped, so "int[][]" leaves "int[]", which matches no primitive
            // keyword and goes to findClass as a class name.
            if (baseType.endsWith("[]"))
            {
                baseType = baseType.substring(0, baseType.length()-2);
                indexed = true;
            }

            Class baseClass = null;

                 // Primitive keywords map to their TYPE constants because Class.forName does not
                 // resolve names like "int".
                 if ("boolean".equals(baseType)) baseClass = Boolean.TYPE;
            else if ("byte"   .equals(baseType)) baseClass = Byte.TYPE;
            else if ("char"   .equals(baseType)) baseClass = Character.TYPE;
            else if ("double" .equals(baseType)) baseClass = Double.TYPE;
            else if ("float"  .equals(baseType)) baseClass = Float.TYPE;
            else if ("int"    .equals(baseType)) baseClass = Integer.TYPE;
            else if ("long"   .equals(baseType)) baseClass = Long.TYPE;
            else if ("short"  .equals(baseType)) baseClass = Short.TYPE;
            else
                baseClass = findClass(baseType);

            // An empty array of the base class supplies its array Class; for example, base int
            // gives int[].class.
            if (indexed)
                result[i] = Array.newInstance(baseClass, 0).getClass();
            else
                result[i] = baseClass;
        }

        return result;
    }

    public static Class findClass(String name)
    {
        // The first two loaders are tried with returnNull true, so a miss moves on to the next
        // loader. Only a miss in the system loader throws, so this method never returns null.
        Class result = findClass(name,ReflectionUtil.class.getClassLoader(),true);
        
        if (result == null)
        {
            result = findClass(name,Thread.currentThread().getContextClassLoader(),true);
            
            if (result == null)
                result = findClass(name,ClassLoader.getSystemClassLoader(),false);
        }
        
        return result;
    }
    
    public static Class findClass(String name, ClassLoader classLoader)
    {
        return findClass(name, classLoader, false);
    }
    
    /**
     * Loads with initialize true, so static initializers run on the first successful lookup.
     */
    private static Class findClass(String name, ClassLoader classLoader, boolean returnNull)
    {
        Class clazz = null;
        
        try
        {
            clazz = Class.forName(name, true, classLoader);
        }
        catch (ClassNotFoundException e)
        {
            if (!returnNull)
                throw new RuntimeException(e.getMessage());
        }
        
        return clazz;
    }

    public static Object[] newArrayInstance(String className, int size)
    {
        Object[] result = null;

        try
        {
            // className names the element class, so "java.lang.String" with size 3 gives a
            // String[3] of nulls. A negative size, or a name that does not resolve, becomes a
            // BaseFailureException.
            result = (Object[])Array.newInstance(findClass(className), size);
        }
        catch (Exception ex)
        {
            throw new BaseFailureException(ex.getMessage(), ex);
        }

        return result;
    }

    public static Object findStaticField(String className, String fieldName)
    {
        // A class-lookup failure here is outside the try and propagates as RuntimeException, not
        // BaseFailureException.
        Class clazz = findClass(className);

        try
        {
            // getDeclaredField sees only fields declared by that class itself, not inherited ones.
            // get(null) works for static fields, and an inaccessible field fails with a wrapped
            // access error.
            Field field = clazz.getDeclaredField(fieldName);
            Object result = field.get(null);
            
            return result;
        }
        catch (Exception ex)
        {
            throw new BaseFailureException(ex.getMessage(), ex);
        }
    }

    public static int findIntStaticField(String className, String fieldName)
    {
        Class clazz = findClass(className);

        try
        {
            Field field = clazz.getDeclaredField(fieldName);
            // getInt also accepts byte, short and char fields by widening; any other type fails
            // and is wrapped.
            int result = field.getInt(null);
            
            return result;
        }
        catch (Exception ex)
        {
            throw new BaseFailureException(ex.getMessage(), ex);
        }
    }
    
    /**
     * For two types A and B, typesCode is 1, then 7*hash(A)+1, then 7*hash(B)+7*hash(A)+1.
     * Swapping the parameter order therefore gives the same code. The int products wrap on
     * overflow, and null types leave typesCode at 1.
     */
    private static int buildMethodHashCode(Class clazz, String method, Class[] types)
    {
        int methodCode = method.hashCode();
        int typesCode = 1;
        if (types != null)
        {
            for (int i = 0; i < types.length; i++)
            {
                Class clazzType = types[i];
                
                typesCode = 7 * clazzType.hashCode() + typesCode;
            }
        }

        return 43 * methodCode * typesCode * clazz.hashCode();
    }
}
