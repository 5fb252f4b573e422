/*
 * Turns remoting payloads into DynamicBean objects and back. Inbound, the data is first converted
 * as a list whose type hint says each element is a Parameter, so every entry goes through the
 * Parameter converter before its name and value are copied into a new bean. Outbound, only the
 * bean's backing map is converted, as an ordinary map. The converter manager must be injected
 * before either direction runs.
 */
package br.com.syvania.framework.web.dwr;

import br.com.syvania.framework.core.bean.DynamicBean;

import java.util.List;
import java.util.Map;

import org.directwebremoting.extend.Converter;
import org.directwebremoting.extend.ConverterManager;
import org.directwebremoting.extend.InboundContext;
import org.directwebremoting.extend.InboundVariable;
import org.directwebremoting.extend.MarshallException;
import org.directwebremoting.extend.OutboundContext;
import org.directwebremoting.extend.OutboundVariable;

public class DynamicBeanConverter implements Converter {

	private ConverterManager converterManager;

	public Object convertInbound(Class paramType, InboundVariable data, InboundContext inctx) throws MarshallException {
		DynamicBean result = null;

		GenericTypeHintContext typeHintContext = new GenericTypeHintContext(converterManager, List.class,
			new Class[]{Parameter.class});

		List parameters = (List)converterManager.convertInbound(List.class, data, inctx, typeHintContext);

		// A null list yields a null bean, not an empty one.
		if (parameters != null) {
			result = new DynamicBean();
			for (int i = 0; i < parameters.size(); i++) {
				Parameter parameter = (Parameter)parameters.get(i);
				// An entry with a value goes through put; a null value goes through set with the
				// entry's declared type, so that type still reaches the bean.
				if (parameter.getValue() != null) {
					result.put(parameter.getName(), parameter.getValue());
				} else {
					result.set(parameter.getName(), parameter.getValue(), parameter.getType());
				}
			}
		}
		return result;        
	}

	public OutboundVariable convertOutbound(Object data, OutboundContext outctx) throws MarshallException {
		DynamicBean dynamic = (DynamicBean)data;
		Map map = dynamic.getMap();
		return converterManager.convertOutbound(map, outctx);
	}

	public void setConverterManager(ConverterManager converterManager) {
		this.converterManager = converterManager;
	}
}
