/*
 * An unchecked exception, so methods can throw it without declaring it; each constructor only
 * forwards to RuntimeException.
 */
package com.tellelio.gaia.android.exception;

public class NotContinuableException extends RuntimeException
{
  public NotContinuableException()
  {
  }

  public NotContinuableException(String message)
  {
    super(message);
  }

  public NotContinuableException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public NotContinuableException(Throwable cause)
  {
    super(cause);
  }
}
