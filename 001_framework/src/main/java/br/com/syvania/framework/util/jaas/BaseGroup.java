/*
 * Named group principal that holds member principals in insertion order; two groups are equal when
 * their names match, whatever their members.
 */
package br.com.syvania.framework.util.jaas;

import java.io.Serializable;
import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Grupo de principals (papéis); iguais pelo nome.
 */
public class BaseGroup implements Principal, Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    /**
     * A LinkedHashSet, so addMember returns false and changes nothing for a member already present
     * by equals.
     */
    private final Set<Principal> members = new LinkedHashSet<Principal>();

    public BaseGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean addMember(Principal member) {
        return members.add(member);
    }

    public Enumeration<Principal> members() {
        return Collections.enumeration(members);
    }

    @Override
    public boolean equals(Object other) {
        // String.valueOf keeps a null name from throwing by turning it into the text "null", which
        // the other group's null name never equals.
        return other instanceof BaseGroup && String.valueOf(name).equals(((BaseGroup) other).getName());
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
