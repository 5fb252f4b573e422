/*
 * Gives the converter manager a type hint whose classes are passed in directly, rather than read
 * from a method's generic signature. The superclass receives this class's own equals(Object)
 * method as parameter 0. The two overrides return the classes held here instead.
 */
package br.com.syvania.framework.web.dwr;

import br.com.syvania.framework.util.reflection.ReflectionUtil;

import org.directwebremoting.extend.ConverterManager;
import org.directwebremoting.extend.TypeHintContext;

public class GenericTypeHintContext extends TypeHintContext {
	private static final String EQUALS_METHOD = "equals";

	private Class[] genericTypes;
	private Class principalClass;
	private ConverterManager converterManager;

	public GenericTypeHintContext(ConverterManager converterManager, Class principalClass, Class[] genericTypes) {
		super(converterManager, ReflectionUtil.findMethod(GenericTypeHintContext.class, EQUALS_METHOD, new Class[] { Object.class }), 0);
		this.converterManager = converterManager;
		this.principalClass = principalClass;
		this.genericTypes = genericTypes;		
	}

	public Class getExtraTypeInfo() {
		if(principalClass==null)
			return null;
		return principalClass;
	}

	/**
	 * Example: with List and {Parameter}, child 0 hints Parameter. Any index past the array, or a
	 * missing array, gives null, and so does every child of a child.
	 */
	public TypeHintContext createChildContext(int newParameterNumber) {
		if(genericTypes!=null && genericTypes.length > newParameterNumber)
			return new GenericTypeHintContext(converterManager, genericTypes[newParameterNumber], null);
		return null;
	}
}
