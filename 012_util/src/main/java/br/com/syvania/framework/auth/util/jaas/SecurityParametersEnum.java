package br.com.syvania.framework.auth.util.jaas;

/**
 * Nomes dos parâmetros de segurança: parâmetros do formulário de login, do contexto da aplicação,
 * prompts dos callbacks JAAS e propriedades do principal.
 */
public enum SecurityParametersEnum {

    IDENTIFICATION_USERNAME("j_username"),
    IDENTIFICATION_PASSWORD("j_password"),
    IDENTIFICATION_DATABASE("j_identity_base"),
    IDENTIFICATION_SYSTEM("j_system"),
    IDENTIFICATION_APPLICATION("j_application"),
    IDENTIFICATION_OPERATOR("j_operator"),
    IDENTIFICATION_TIPO_LOGIN("j_tipo_login"),
    USER_PASSWORD_EXPIRED("j_password_expired");

    /** O nome do parâmetro. */
    public final String identifier;

    private SecurityParametersEnum(final String identifier) {
        this.identifier = identifier;
    }
}
