/*
 * Plain data holder for one app entry: name, link, icon URL and account link, all four serialized
 * by Gson when a list is cached.
 */
package torronia.splash;

public class AppItem {
 String name;
 String link;
 String icon;
 String accountLink;
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getLink() {
	return link;
}
public void setLink(String link) {
	this.link = link;
}
public String getIcon() {
	return icon;
}
public void setIcon(String icon) {
	this.icon = icon;
}
public void setAccountLink(String accountLink) {
	this.accountLink = accountLink;
}
 
}
