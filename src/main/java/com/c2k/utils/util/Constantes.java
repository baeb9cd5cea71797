/*
 * Shared constants: default working directories, each turned into an absolute path against the
 * current directory with a trailing separator added, and small enums for architecture, OS, archive
 * type, log date formats and socket request kinds.
 */
package com.c2k.utils.util;

import java.io.File;

public interface Constantes {

    /**
     * Evaluated once, when the interface is first initialized, so every later read returns the
     * same string.
     */
    public static final String DEFAULT_DOWNLOAD_PATH = new File("downloaded").getAbsolutePath() + File.separatorChar;
    public static final String DEFAULT_CREATION_PATH = new File("created").getAbsolutePath() + File.separatorChar;
    public static final String DEFAULT_TEMPORAL_PATH = new File("c2kutiltemp").getAbsolutePath() + File.separatorChar;
    public static final String DEFAULT_LOGGING_PATH = new File("c2klogs").getAbsolutePath() + File.separatorChar;

    public static enum ARCH {

        X86, X64, UNDEFINED
    }

    public static enum OS {

        WINDOWS, LINUX, MAC, UNDEFINED
    }

    public static enum FILE_EXTENSIONS {

        ZIP, TAR, RAR
    }

    /**
     * LogConfiguration.configureFormat maps each constant to its SimpleDateFormat pattern.
     */
    public static enum LOG_FORMATS {

        DD_MM_YYYY, DD_MM_YY, YYYY_MM_DD, YY_MM_DD,
        DD_MM_YYYY_HH_mm, DD_MM_YYYY_HH_mm_ss,
        YYYY_MM_DD_HH_mm, YYYY_MM_DD_HH_mm_ss,
        YY_MM_DD_HH_mm, YY_MM_DD_HH_mm_ss,
        FILE_FORMAT;
    }

    public static enum SOLICITUDES_SOCKET {

        ESTADISTICO, CONTROL, VALIDACION
    }
}
