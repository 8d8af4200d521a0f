/*
 * A checked exception that carries four classification fields: an error level, a platform type, a
 * library type and a numeric code. The public constructors set all four together, and the getters
 * combine them into one fixed-width error string.
 */
package com.tellelio.gaia.android.exception;

public class GaiaSdkException extends Exception
  implements GaiaSdkExceptionConstants
{
  /**
   * A fixed serialVersionUID keeps serialized instances readable as long as the field layout stays
   * compatible.
   */
  private static final long serialVersionUID = 6590825010098395231L;
  private int code;
  private String errorLevel;
  private int libraryType;
  private int platformType;

  private GaiaSdkException()
  {
  }

  private GaiaSdkException(String message)
  {
  }

  private GaiaSdkException(Throwable cause)
  {
  }

  private GaiaSdkException(String message, Throwable cause)
  {
    super(message, cause);
  }

  /**
   * errorLevel is the level letter (LV_* in GaiaSdkExceptionConstants), and the three integers
   * fill the platform, library and code fields of _getErrorCode.
   */
  public GaiaSdkException(String errorLevel, int platformType, int libraryType, int code, String message)
  {
    super(message);
    this.errorLevel = errorLevel;
    this.platformType = platformType;
    this.libraryType = libraryType;
    this.code = code;
  }

  public GaiaSdkException(String errorLevel, int platformType, int libraryType, int code, Throwable cause)
  {
    super(cause);
    this.errorLevel = errorLevel;
    this.platformType = platformType;
    this.libraryType = libraryType;
    this.code = code;
  }

  public GaiaSdkException(String errorLevel, int platformType, int libraryType, int code, String message, Throwable cause)
  {
    super(message, cause);
    this.errorLevel = errorLevel;
    this.platformType = platformType;
    this.libraryType = libraryType;
    this.code = code;
  }

  public int _getCode()
  {
    return this.code;
  }

  // Level letter followed by platform (2 digits), library (3 digits) and code (5 digits)
  public String _getErrorCode()
  {
    // Example: level "E", platform PF_SGN (2), library LIB_JIBE (1), code 504 gives "E" + "02" +
    // "001" + "00504" = "E0200100504". The widths are minimums, so a larger value widens the
    // string instead of being cut, and a null level is prepended as the text "null".
    return this.errorLevel + String.format("%1$02d%2$03d%3$05d", new Object[] { Integer.valueOf(this.platformType), Integer.valueOf(this.libraryType), Integer.valueOf(this.code) });
  }

  public String _getErrorLevel()
  {
    return this.errorLevel;
  }

  public int _getLibraryType()
  {
    return this.libraryType;
  }

  public int _getPlatformType()
  {
    return this.platformType;
  }
}
