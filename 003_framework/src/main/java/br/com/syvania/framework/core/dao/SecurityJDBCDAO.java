/*
 * Loads the menu tree a user may see and returns it as nested ordered maps. MENU_QUERY unions
 * every root menu with the menus linked to the user's profile functionalities in the given
 * systems, then walks them as a hierarchy. getMenu feeds each row to a RowCallbackHandler that
 * grows the result map and an id-to-map index shared across rows. The row order from the query
 * decides whether a parent's map already exists when a child row arrives.
 */
package br.com.syvania.framework.core.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SecurityJDBCDAO extends AbstractSecurityJDBCDAO {

    private static final long serialVersionUID = 1300502705309172662L;

    /**
     * Takes two parameters: the username, then the system identifiers for the IN list. The first
     * branch of the union supplies root menus with an empty context. START WITH and CONNECT BY
     * keep only rows reachable from a root, and ORDER BY sorts by parent id (0 for roots), then
     * CN_ORDEM, then ID_MENU.
     */
    static final String MENU_QUERY = new StringBuilder("").append("			SELECT ID_MENU, ")
            .append("		    	   DS_MENU, ").append("			       FN_RAIZ, ").append("			       CC_URL,  ")
            .append("			       ID_MENU_PAI, ").append("			       CN_ORDEM, ").append("			       CC_CONTEXTO ")
            .append("			  FROM (SELECT MENU.ID_MENU, ").append("			               MENU.DS_MENU, ")
            .append("			               MENU.FN_RAIZ, ").append("			               MENU.CC_URL, ")
            .append("			               MENU.ID_MENU_PAI, ").append("			               MENU.CN_ORDEM, ")
            .append("			               '' AS CC_CONTEXTO ").append("			          from PERFIL.PRSEG_MENU MENU ")
            .append("			         where menu.id_menu_pai is null ").append("			        UNION ")
            .append("			        SELECT DISTINCT MENU.ID_MENU, ")
            .append("			                        MENU.DS_MENU, ")
            .append("			                        MENU.FN_RAIZ, ")
            .append("			                        MENU.CC_URL, ")
            .append("			                        MENU.ID_MENU_PAI, ")
            .append("			                        MENU.CN_ORDEM, ")
            .append("			                        APLICACAO_SISTEMA.CC_CONTEXTO ")
            .append("			          FROM PERFIL.PR_FUNCIONARIO              FUNCIONARIO, ")
            .append("			               PERFIL.PRSEG_REL_PERFIL_FNCD       PERFIL_FUNCIONALIDADE, ")
            .append("			               PERFIL.PRSEG_FUNCIONALIDADE        PRINCIPAL, ")
            .append("			               PERFIL.PRSEG_REL_APLICACAO_SISTEMA APLICACAO_SISTEMA, ")
            .append("			               PERFIL.PRSEG_MENU                  MENU ")
            .append("			         WHERE FUNCIONARIO.USERNAME = ? ")
            .append("			           AND FUNCIONARIO.ID_PERFIL = PERFIL_FUNCIONALIDADE.ID_PERFIL ")
            .append("			           AND PERFIL_FUNCIONALIDADE.ID_FUNCIONALIDADE = ")
            .append("			               PRINCIPAL.ID_FUNCIONALIDADE ")
            .append("			           AND PRINCIPAL.SG_APLICACAO = APLICACAO_SISTEMA.SG_APLICACAO ")
            .append("			           AND PRINCIPAL.ID_FUNCIONALIDADE = MENU.ID_FUNCIONALIDADE ")
            .append("			           AND APLICACAO_SISTEMA.ID_SIS IN (?)) ")
            .append("			 START WITH ID_MENU_PAI is null ").append("			CONNECT BY PRIOR ID_MENU = ID_MENU_PAI ")
            .append("			 ORDER BY NVL(ID_MENU_PAI, 0), CN_ORDEM, ID_MENU ").toString();

    public Map<String, Object> getMenu(String username, String[] identifierSystems) {
        final Map<String, Object> result = new LinkedHashMap<String, Object>();
        // Maps each container menu id to the map that holds its children and is shared by all rows
        // of one call.
        final Map<Long, Map<String, Object>> map = new HashMap<Long, Map<String, Object>>();
        try {
            query(MENU_QUERY, new Parameter[] { new Parameter(username, Types.VARCHAR),
                    new Parameter(identifierSystems, Types.NUMERIC) }, new RowCallbackHandler() {

                public void processRow(ResultSet rs) throws SQLException {
                    Long idMenu = null;
                    Long idPai;
                    Map<String, Object> menuPai = null;
                    String menuValue = null;
                    String menuKey = null;

                    try {
                        Object rawIdMenu = rs.getObject(1);
                        menuKey = rs.getString(2);
                        int level = rs.getInt(3);
                        menuValue = rs.getString(4);
                        Object rawIdPai = rs.getObject(5);
                        // CN_ORDEM is read but not used, because ordering comes from the query.
                        rs.getObject(6);
                        String context = rs.getString(7);

                        // Ids are normalised to Long so that lookups in map match whatever Number
                        // class the driver returns.
                        idMenu = rawIdMenu != null ? ((Number) rawIdMenu).longValue() : null;
                        idPai = rawIdPai != null ? ((Number) rawIdPai).longValue() : null;

                        // FN_RAIZ of 1 or less marks a container, and anything above that marks a
                        // leaf link.
                        if (level <= 1) {
                            Map<String, Object> menu;
                            if (map.containsKey(idMenu)) {
                                menu = map.get(idMenu);
                            } else {
                                if (idPai == null) {
                                    // Every root row maps to result itself, so the children of all
                                    // roots sit side by side at the top level. For example, roots
                                    // 10 and 20 with children "Cadastro" and "Relatorio" give
                                    // result keys Cadastro and Relatorio.
                                    menu = result;
                                } else {
                                    menu = new LinkedHashMap<String, Object>();
                                    // If the parent's row has not been seen yet, menuPai is null
                                    // and put throws, and the catch below logs it and skips the
                                    // row.
                                    menuPai = map.get(idPai);
                                    menuPai.put(menuKey, menu);
                                }
                                map.put(idMenu, menu);
                            }
                        } else {
                            menuPai = map.get(idPai);
                            if (menuPai == null) {
                                logger.error("Menu:" + menuKey + " nao possui um menu pai cadastrado.");
                            } else {
                                // For example, context "app" and URL "pages/x.jsf" give
                                // "/app/pages/x.jsf". A repeated DS_MENU under the same parent
                                // overwrites the earlier entry.
                                menuPai.put(menuKey, "/" + context + "/" + menuValue);
                            }
                        }
                    } catch (Exception e) {
                        // Per-row failures are only logged, so later rows still load.
                        logger.error("Erro ao carregar as configuracoes do menu" + menuKey, e);
                    }
                }
            });
        } catch (Exception x) {
            // A failed query is logged, and whatever was built so far, possibly an empty map, is
            // returned.
            logger.error("Erro ao carregar as configuracoes do menu", x);
        }

        return result;
    }

}
