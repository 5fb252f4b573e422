/*
 * On load, installs a NetBeanUtils instance as the BeanUtilsBean singleton and registers custom
 * converters through the static ConvertUtils; on unload, puts back a plain BeanUtilsBean. Neither
 * method reads the ApplicationResources argument.
 */
package br.com.syvania.framework.util.loader;

import br.com.syvania.framework.util.bean.NetBeanUtils;
import br.com.syvania.framework.util.bean.NetPropertyUtils;
import br.com.syvania.framework.util.converter.BaseCompositeKeyConverter;
import br.com.syvania.framework.util.converter.BaseDoubleConverter;
import br.com.syvania.framework.util.converter.BaseLongConverter;
import br.com.syvania.framework.util.converter.BaseTimestampConverter;
import br.com.syvania.framework.util.converter.BaseUtilDateConverter;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.converters.BigDecimalConverter;
import org.apache.commons.beanutils.converters.IntegerConverter;

public class AbstractLoader implements Loader {

	public void loadResources(ApplicationResources resources) {
		this.loadBeanUtils();
	}

	public void unloadResources(ApplicationResources resources) {
		this.unloadBeanUtils();
	}

	protected void loadBeanUtils() {
		ConvertUtilsBean convertUtilsBean = new ConvertUtilsBean();

		NetPropertyUtils propUtils = new NetPropertyUtils();
		NetBeanUtils beanUtils = new NetBeanUtils(convertUtilsBean, propUtils);
		// This must come before the register calls, because the static ConvertUtils registers on
		// the converters of the current BeanUtilsBean instance, here convertUtilsBean.
		BeanUtilsBean.setInstance(beanUtils);

		// Registering the core converters
		ConvertUtils.register(new BaseUtilDateConverter(), Date.class);
		ConvertUtils.register(new BaseDoubleConverter(), Double.class);
		ConvertUtils.register(new BaseTimestampConverter(), Timestamp.class);
		ConvertUtils.register(new BaseLongConverter(), Long.class);
		// Registering for String.class means every conversion to String goes through
		// BaseCompositeKeyConverter.
		ConvertUtils.register(new BaseCompositeKeyConverter(), String.class);

		// With a default of zero, input that cannot be converted becomes 0 instead of raising a
		// conversion error.
		BigDecimalConverter converter = new BigDecimalConverter(new BigDecimal("0"));
		ConvertUtils.register(converter, BigDecimal.class);

		// A null default means input that cannot be converted becomes null rather than raising an
		// error.
		IntegerConverter integer = new IntegerConverter(null);

		ConvertUtils.register(integer, Integer.class);

	}

	protected void unloadBeanUtils() {
		// The new instance does not carry NetBeanUtils or the converters registered in
		// loadBeanUtils.
		BeanUtilsBean.setInstance(new BeanUtilsBean());
	}

}
