/*
 * Simple holder that a Spring context fills by setters to declare one datasource; the alias also
 * serves as its name and description, and active stays null until set.
 */
package br.com.syvania.framework.util.datasource;

/** A datasource descriptor as an application declares it in its Spring context. */
public class FonteDeDadosTeste implements DataSource {

    private String alias;
    private String jndiName;
    private InformationSource informationSource;
    private Boolean active;

    /**
     * There is no separate name field, so changing the alias changes the datasource name and
     * description too.
     */
    public String getDatasourceName() { return alias; }
    public InformationSource getInformationSource() { return informationSource; }
    public void setInformationSource(InformationSource informationSource) { this.informationSource = informationSource; }
    public String getJndiName() { return jndiName; }
    public void setJndiName(String jndiName) { this.jndiName = jndiName; }
    public String getDescription() { return alias; }
    public Boolean getActive() { return active; }
    public void setActive(Boolean active) { this.active = active; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
}
