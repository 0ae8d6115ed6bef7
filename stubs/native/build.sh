#!/bin/sh
# Builds the stand-ins for the scanner maker's native libraries (and for libusb) into folder $1;
# pom.xml runs it at generate-resources and points jna.library.path at that folder.
set -e
mkdir -p "$1"
for l in UFScanner UFMatcher usb; do
	gcc -shared -fPIC -O2 -Wall -o "$1/lib$l.so" "$(dirname "$0")/$l.c"
done
