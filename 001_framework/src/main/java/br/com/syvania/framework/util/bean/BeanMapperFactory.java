package br.com.syvania.framework.util.bean;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Fábrica para criação de proxies de classes Bean funcionando com um Map interno como controle para os atributos do
 * mesmo.
 * 
 */
public final class BeanMapperFactory implements Serializable {

    private static final long serialVersionUID = 4882393954666464822L;

    // expressões regulares
    private static final String IS_GET_SET_REG_EXP = "(is|get|set)(.*)";

    // métodos considerados getters ou setters
    private static final String GET = "get";
    private static final String IS = "is";
    private static final String SET = "set";

    // eventos do cliente que devem ser capturados pelo proxy
    private static final String EQUALS = "equals";
    private static final String HASH_CODE = "hashCode";

    // não há necessidade de permitir instanciá-la
    private BeanMapperFactory() {
    }

    /**
     * Método responsável por criar um proxy para a classe interna implementando a estratégia de ação no método
     * <code>equals</code>.
     * 
     * @param interfaceProxy
     *            interface a ser implementada pelo proxy
     * @param target
     *            mapa com os atributos dos objetos
     * @param equalsAction
     *            estratégia de tratamento do método <code>equals</code>
     * @return instância de implementação do proxy
     */
    public static <S> S createProxy(Class<S> interfaceProxy, final Map<String, Object> target, final EqualsAction equalsAction) {
        // The proxy is defined in the thread's context class loader, so interfaceProxy must be
        // visible from it.
        final S result = interfaceProxy
                .cast(Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
                        new Class[] { interfaceProxy }, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                Object result = null;

                                // para pegar setter ou getter, vemos se o método segue o padrão de bean
                                final String methodName = method.getName();
                                // remove o prefixo is/get/set do nome
                                String attributeName = methodName.replaceFirst(IS_GET_SET_REG_EXP, "$2");
                                // After the prefix is removed, getName and setName both give
                                // "Name", and isActive gives "Active"; the next lines turn these
                                // into "name" and "active".
                                attributeName = attributeName.substring(0, attributeName.length());
                                // coloca a primeira letra em minúsculas
                                final String firstLowerCase = attributeName.substring(0, 1).toLowerCase();
                                // For a method named only get, is or set the remaining name is
                                // empty, and substring(0, 1) above throws.
                                attributeName = firstLowerCase + attributeName.substring(1, attributeName.length());

                                // se é get, joga objeto, se é set, insere-o
                                if (methodName.startsWith(GET) || methodName.startsWith(IS)) {
                                    // The get and is prefixes read the same key, so getActive and
                                    // isActive both read "active"; an absent key returns null, or
                                    // the default value when the return type is primitive.
                                    result = target.get(attributeName);
                                    final Class<?> returnType = method.getReturnType();
                                    if (result == null && returnType.isPrimitive() && returnType != void.class) {
                                        result = Array.get(Array.newInstance(returnType, 1), 0);
                                    }
                                } else if (methodName.startsWith(SET)) {
                                    if (args.length > 1) {
                                        throw new IllegalArgumentException("Método setter" + methodName
                                                + " deve receber apenas um argumento");
                                    }
                                    // Stores under the derived key in the map passed in, so the
                                    // caller's map reflects every set.
                                    target.put(attributeName, args[0]);
                                } else if (methodName.equals(EQUALS)) {
                                    if (args.length > 1) {
                                        throw new IllegalArgumentException(
                                                "Método equals deve receber apenas um argumento.");
                                    }

                                    // Equality is decided by the strategy, which receives the
                                    // proxy itself as the current object.
                                    result = equalsAction.equals(proxy, args[0]);

                                } else if (methodName.equals(HASH_CODE)) {
                                    if (args != null && args.length > 0) {
                                        throw new IllegalArgumentException(
                                                "Método hashCode não deve receber argumentos.");
                                    }

                                    result = equalsAction.hashCode(proxy);
                                }

                                // Methods matching no branch, such as toString, return null; if
                                // the return type is primitive, the proxy throws
                                // NullPointerException.
                                return result;
                            }
                        }));

        // retorna o cara só que já convertido ao pai dele
        return result;
    }
}
