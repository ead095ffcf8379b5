/*
 * Unchecked wrapper that lets a caught failure propagate without a throws clause.
 */
package com.lantavio.common.exception;

/**
 * 应用异常，包装其原因
 */
public class ApplicationException extends RuntimeException
{
    public ApplicationException(Throwable cause)
    {
	super(cause);
    }
}
