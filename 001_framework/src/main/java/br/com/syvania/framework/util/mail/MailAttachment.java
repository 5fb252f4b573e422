package br.com.syvania.framework.util.mail;

/**
 * Anexo de e-mail: o conteúdo e o seu tipo MIME.
 */
public class MailAttachment {

    private Object attachment;

    private String attachmentType;

    public Object getAttachment() {
        return attachment;
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    /** @return true quando há conteúdo e tipo. */
    public boolean isAttachable() {
        return attachment != null && attachmentType != null;
    }
}
