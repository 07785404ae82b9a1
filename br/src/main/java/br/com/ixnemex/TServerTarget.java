/*
 * Holds base URLs for a localhost, an HML and a PRD server; TARGET selects PRD, and DOWNLOAD_LINK
 * appends the download page path to it.
 */
package br.com.ixnemex;

public class TServerTarget {
    
    public final static String DO_NOT_USE_LOCALHOST = "http://localhost:8080/developer";
    public final static String HML = "http://staging.product.example:8081/hml";
    
    public final static String PRD = "https://prd.product.example";
    
    public final static String TARGET = PRD;
    
    public static String DOWNLOAD_LINK = TARGET + "/download.xhtml";
}
