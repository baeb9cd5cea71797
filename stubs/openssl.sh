# Stands in for the bundled Utilerias32\openssl.exe (Windows): runs this system's openssl with the same arguments.
exec openssl "$@"
