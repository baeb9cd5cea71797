/*
 * Holds the settings a logger needs: a directory, base names for the log and error files, an
 * on/off switch, and two date formatters. One formatter is for text entries; the other is always
 * day-month-year and is meant for file names. Values come from either constructor and can then be
 * overwritten from a properties file or through setters. The properties load replaces only the
 * directory, the names and the switch, and leaves both formatters as they were built.
 */
package com.c2k.utils.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class LogConfiguration {

    private String logs_dir;
    private String log_name;
    private String err_name;
    private boolean usar_log;
    private SimpleDateFormat formatotxt;
    private SimpleDateFormat formatofile;
    /**
     * Accepted values for usarLog. Matching is exact and case-sensitive, so "Si" or "TRUE" leave
     * logging off.
     */
    private final Set<String> confirmaciones = new HashSet<String>(Arrays.asList("si", "s", "true", "t", "yes", "y"));

    /**
     * Defaults are day-first timestamps with seconds, the default logging directory, the names log
     * and err, and logging off.
     */
    public LogConfiguration() {
        formatotxt = new SimpleDateFormat(configureFormat(Constantes.LOG_FORMATS.DD_MM_YYYY_HH_mm_ss));
        formatofile = new SimpleDateFormat(configureFormat(Constantes.LOG_FORMATS.FILE_FORMAT));
        logs_dir = Constantes.DEFAULT_LOGGING_PATH;
        log_name = "log";
        err_name = "err";
        usar_log = false;
    }

    public LogConfiguration(Constantes.LOG_FORMATS formato, String logs_dir, String log_name, String err_name, boolean usarlog) {
        formatotxt = new SimpleDateFormat(configureFormat(formato));
        formatofile = new SimpleDateFormat(configureFormat(Constantes.LOG_FORMATS.FILE_FORMAT));
        this.logs_dir = logs_dir;
        this.log_name = log_name;
        this.err_name = err_name;
        this.usar_log = usarlog;
    }

    /**
     * Maps each LOG_FORMATS constant to its SimpleDateFormat pattern. FILE_FORMAT alone uses
     * dashes instead of slashes and has no time part.
     */
    private String configureFormat(Constantes.LOG_FORMATS format) {
        String f = "";
        switch (format) {
            case DD_MM_YYYY:
                f = "dd/MM/yyyy";
                break;
            case DD_MM_YY:
                f = "dd/MM/yy";
                break;
            case YYYY_MM_DD:
                f = "yyyy/MM/dd";
                break;
            case YY_MM_DD:
                f = "yy/MM/dd";
                break;
            case DD_MM_YYYY_HH_mm:
                f = "dd/MM/yyyy HH:mm";
                break;
            case DD_MM_YYYY_HH_mm_ss:
                f = "dd/MM/yyyy HH:mm:ss";
                break;
            case YYYY_MM_DD_HH_mm:
                f = "yyyy/MM/dd HH:mm";
                break;
            case YYYY_MM_DD_HH_mm_ss:
                f = "yyyy/MM/dd HH:mm:ss";
                break;
            case YY_MM_DD_HH_mm:
                f = "yy/MM/dd HH:mm";
                break;
            case YY_MM_DD_HH_mm_ss:
                f = "yy/MM/dd HH:mm:ss";
                break;
            case FILE_FORMAT:
                f = "dd-MM-yyyy";
                break;
            default:
                break;
        }
        return f;
    }

    /**
     * Throws IllegalArgumentException for a null or missing file before opening it. Read errors
     * surface as IOException, and try-with-resources closes the stream either way. Each absent key
     * falls back to the no-arg constructor's value, so a sparse file resets unmentioned fields
     * instead of keeping earlier setter values.
     */
    public void configureFromPropertiesFile(File properties) throws IllegalArgumentException, IOException {
        if (properties == null || !properties.exists()) {
            throw new IllegalArgumentException("El archivo de propiedades no se puede cargar porque no existe o no es accesible");
        }

        Properties p = new Properties();
        try (InputStream in = new FileInputStream(properties)) {
            p.load(in);
        }
        logs_dir = p.getProperty("LogsDir") != null ? p.getProperty("LogsDir") : Constantes.DEFAULT_LOGGING_PATH;
        log_name = p.getProperty("LogName") != null ? p.getProperty("LogName") : "log";
        err_name = p.getProperty("ErrName") != null ? p.getProperty("ErrName") : "err";
        usar_log = p.getProperty("usarLog") != null && confirmaciones.contains(p.getProperty("usarLog"));
    }

    public void setLogs_dir(String logs_dir) {
        this.logs_dir = logs_dir;
    }

    /**
     * Strips one trailing separator, then surrounding whitespace, and stores the result. A default
     * path that ends in the separator therefore comes back without it; for example, "logs/" on a
     * slash system becomes "logs". Whitespace is trimmed only when the separator was found.
     */
    public String getLogs_dir() {
        if (logs_dir.endsWith(File.separator)) {
            logs_dir = logs_dir.substring(0, logs_dir.length() - 1);
            logs_dir = logs_dir.trim();
        }
        return logs_dir;
    }

    public void setLog_name(String log_name) {
        this.log_name = log_name;
    }

    public String getLog_name() {
        return log_name;
    }

    public void setErr_name(String err_name) {
        this.err_name = err_name;
    }

    public String getErr_name() {
        return err_name;
    }

    public void setFormatotxt(SimpleDateFormat formatotxt) {
        this.formatotxt = formatotxt;
    }

    public SimpleDateFormat getFormatotxt() {
        return formatotxt;
    }

    public void setFormatofile(SimpleDateFormat formatofile) {
        this.formatofile = formatofile;
    }

    public SimpleDateFormat getFormatofile() {
        return formatofile;
    }

    public void setUsar_log(boolean usar_log) {
        this.usar_log = usar_log;
    }

    public boolean getUsar_log() {
        return usar_log;
    }
}
