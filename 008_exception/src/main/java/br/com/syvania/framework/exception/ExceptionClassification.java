/*
 * Categories that each concrete exception fixes in its constructors to tag its kind.
 */
package br.com.syvania.framework.exception;

public enum ExceptionClassification {

    CLASSIFICATION_RESOURCE
    , CLASSIFICATION_UNEXPECTED
    , CLASSIFICATION_BUSINESS
    , CLASSIFICATION_VALIDATION
    , CLASSIFICATION_SECURITY;
}
