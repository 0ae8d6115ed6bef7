/*
 * Stand-in for the system's libusb (libusb.so), which the scanner and matcher classes load by the
 * name "usb" on Linux before the scanner maker's libraries, and which this system does not have.
 * The stand-ins of those libraries need nothing from it, so it is empty.
 */
