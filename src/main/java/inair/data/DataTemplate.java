/*
 * Declares an empty, package-private data template class without any members.
 */
package inair.data;

class DataTemplate {
}
