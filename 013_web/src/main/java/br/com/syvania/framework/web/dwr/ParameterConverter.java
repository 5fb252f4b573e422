/*
 * Converts a Parameter (name, type and value) between its remoting wire form and Java. Inbound, it
 * parses a braced object literal by hand and converts each known key through the converter
 * manager. The type name is resolved to a class and then used to convert the value. Outbound, it
 * builds an object variable with the same three fields. The converter manager must be set before
 * either direction is used.
 */
package br.com.syvania.framework.web.dwr;

import br.com.syvania.framework.util.bean.NetBeanUtils;
import br.com.syvania.framework.util.bean.NetPropertyUtils;
import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.directwebremoting.extend.Converter;
import org.directwebremoting.extend.ConverterManager;
import org.directwebremoting.extend.InboundContext;
import org.directwebremoting.extend.InboundVariable;
import org.directwebremoting.extend.MarshallException;
import org.directwebremoting.extend.OutboundContext;
import org.directwebremoting.extend.OutboundVariable;
import org.directwebremoting.extend.TypeHintContext;
import org.directwebremoting.dwrp.ObjectOutboundVariable;
import org.directwebremoting.dwrp.ParseUtil;

public class ParameterConverter implements Converter {

	private static final String PROPERTY_NAME="name";
	private static final String PROPERTY_TYPE="type";
	private static final String PROPERTY_VALUE="value";

	private ConverterManager converterManager;

	public Object convertInbound(Class paramType, InboundVariable data, InboundContext inctx) throws MarshallException {
		try {
			String value = data.getValue();
			
			// Anything not wrapped in braces, including the literal "null", converts to null and
			// does not fail.
			if (value == null || "null".equals(value) || !value.startsWith("{") || !value.endsWith("}"))
				return null;

			// Strips the braces, e.g. "{name:string:abc}" becomes "name:string:abc".
			value = value.substring(1, value.length() - 1);

			Parameter parameter = new Parameter();

			NetPropertyUtils propertyUtils = (NetPropertyUtils)NetBeanUtils.getInstance().getPropertyUtils();

			StringTokenizer st = new StringTokenizer(value, ",");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				// Blank tokens and tokens without a colon are skipped silently.
				if(token.trim().length()==0) continue;
      
				int colonpos = token.indexOf(":");
				if (colonpos == -1)
					continue;

				// Only the first colon separates the key. The rest, e.g. "string:abc", is split by
				// splitInbound into a type code and a raw value.
				String key = token.substring(0, colonpos).trim();
				String val = token.substring(colonpos + 1).trim();

				String[] split = ParseUtil.splitInbound(val);
				String splitType = split[0];
				String splitValue = split[1];

				InboundVariable nested = new InboundVariable(data.getLookup(), null, splitType, splitValue);

				// The write method of the Parameter property with the same name serves as the type
				// hint for the nested conversion.
				PropertyDescriptor descriptor = propertyUtils.getPropertyDescriptor(parameter, key);
				Method writeMethod = propertyUtils.getWriteMethod(descriptor);
				TypeHintContext incc = new TypeHintContext(converterManager, writeMethod, 0);

				if (PROPERTY_NAME.equals(key)) {
					String name = (String)converterManager.convertInbound(String.class, nested, inctx, incc);
					parameter.setName(name);
				} else if (PROPERTY_TYPE.equals(key)) {
					String type = (String)converterManager.convertInbound(String.class, nested, inctx, incc);
					Class clazz = ReflectionUtil.findClass(type);
					parameter.setType(clazz);
				} else if (PROPERTY_VALUE.equals(key)){
					// The value is converted to the type read so far. The type entry therefore has
					// to come before the value entry in the literal, because tokens are handled
					// left to right.
					Object parameterValue = converterManager.convertInbound(parameter.getType(), nested, inctx, incc);
					parameter.setValue(parameterValue);
				} 
     
			}

			// Records the result in the inbound context under this data and parameter type.
			inctx.addConverted(data, paramType, parameter);
			return parameter;
		} catch (Exception ex) {
			throw new MarshallException(paramType, ex);
		}
	}

	public OutboundVariable convertOutbound(Object data, OutboundContext outctx) throws MarshallException {
		Parameter parameter = (Parameter)data;
		// A TreeMap orders the fields by key, so they come out as name, type, value.
		Map ovs = new TreeMap();

		ObjectOutboundVariable ov = new ObjectOutboundVariable(outctx);
		// The variable is registered before its fields are converted, so a field that refers back
		// to this same Parameter reuses it instead of recursing.
		outctx.put(data, ov);

		OutboundVariable nameVariable = converterManager.convertOutbound(parameter.getName(), outctx);
		ovs.put(PROPERTY_NAME, nameVariable);

		OutboundVariable typeVariable = converterManager.convertOutbound(parameter.getType(), outctx);
		ovs.put(PROPERTY_TYPE, typeVariable);

		OutboundVariable valueVariable = converterManager.convertOutbound(parameter.getValue(), outctx);
		ovs.put(PROPERTY_VALUE, valueVariable);

		ov.init(ovs, null);

		return ov;
	}

	public void setConverterManager(ConverterManager converterManager) {
		this.converterManager = converterManager;
	}

}
