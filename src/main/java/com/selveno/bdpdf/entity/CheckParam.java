package com.selveno.bdpdf.entity;

/**
 * An approval: the task id, its process id, the opinion (0 agree), the written opinion text and
 * the signature picture url.
 */
public class CheckParam {
    /**
     * There are no getters, so these fields are only set here.
     */
    private String id;
    private String processId;
    /**
     * opinion stays 0, which means agree, if setOpinion is never called.
     */
    private int opinion;
    private String content;
    private String sign;

    public void setId(String id) {
        this.id = id;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setOpinion(int opinion) {
        this.opinion = opinion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
