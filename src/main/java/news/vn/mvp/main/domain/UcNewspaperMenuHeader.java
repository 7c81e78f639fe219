/*
 * A type with no members: its instances carry no data and do nothing.
 */
package news.vn.mvp.main.domain;

public class UcNewspaperMenuHeader {
}
