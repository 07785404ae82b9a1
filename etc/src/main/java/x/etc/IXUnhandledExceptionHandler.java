/*
 * Callback contract that receives a description and a throwable for errors nobody else caught.
 */
package x.etc;

public interface IXUnhandledExceptionHandler {
    
    void unhandledException(String desc_, Throwable ex_);
    
}
