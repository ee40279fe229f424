/*
 * Decides whether web content counts as advertising, using the app-wide ad-blocking switch in
 * CustomApplication.settings. Both public checks return their "no match" result whenever that
 * switch is off. getAdHosts builds a list of host names, each ending in "/", the form that isAdUrl
 * looks up. isAdUrl tests a URL's host against that list and against fixed prefix and
 * prefix/suffix rules. getGfanCleanupScript returns JavaScript that removes ad elements from pages
 * on gfan hosts.
 */
package com.caltelix.get.data;

import com.caltelix.get.common.CustomApplication;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告过滤规则
 */
public class AdFilter {
	/**
	 * 清除 gfan 页面广告元素的脚本
	 * @param url
	 *            页面地址
	 * @return 脚本，不匹配时返回 null
	 */
	public static String getGfanCleanupScript(String url) {
		if(CustomApplication.settings.isBlockAds() && url.indexOf(".gfan.com")!=-1)
			return "if(document.querySelector('#off') && document.querySelector('.downs')){document.querySelector('.downs').remove()}" +
					"if(document.querySelector('div.dl_AD')){document.querySelector('div.dl_AD').remove()}";
		else 
			return null;
	} 

	/**
	 * 获取广告连接集
	 * @return 广告主机列表
	 */
	public static List getAdHosts() {
		// A new list is built on every call. Entries end with "/" because isAdUrl looks up
		// host + "/". Matching is exact, so a subdomain is caught only if it is listed itself.
		List list = new ArrayList();
		//百度广告
		list.add("cpro.baidustatic.com/");
		list.add("cbjs.baidu.com/");
		list.add("su.bdimg.com/");
		list.add("dup.bdimg.com/");
		list.add("hm.baidu.com/");
		list.add("b.baidu.com/");
		list.add("c.baidu.com/");
		list.add("cbjs.baidu.com/");
		list.add("cbjslog.baidu.com/");
		list.add("dj1.baidu.com/");
		list.add("eclick.baidu.com/");
		list.add("mobads.baidu.com/");
		list.add("nsclick.baidu.com/");
		list.add("pos.baidu.com/");
		list.add("sclick.baidu.com/");
		list.add("tinglog.baidu.com/");
		list.add("unstat.baidu.com/");
		list.add("pos.baidu.com/");
		list.add("wn.pos.baidu.com/");
		list.add("baiducdn.biz/");
		// 谷歌广告
		list.add("googlesyndication.com/");
		list.add("domains.googlesyndication.com/");
		list.add("pagead2.googlesyndication.com/");
		list.add("pagead2.googleadservices.com/");
		list.add("tpc.googlesyndication.com/");
		list.add("tpcnc.googlesyndication.com/");
		list.add("afs.googlesyndication.com/");
		list.add("domains.googlesyndication.com/");
		list.add("googleadservices.com/");
		list.add("www.googleadservices.com/");
		list.add("partner.googleadservices.com/");
		list.add("googletagmanager.com/");
		list.add("www.googletagmanager.com/");
		list.add("google-analytics/");
		list.add("www.google-analytics/");
		list.add("ssl.google-analytics/");
		list.add("tpc.googlesyndication.com.proxy.c9w.net/");
		// 网易广告
		list.add("ad.163.com/");
		list.add("tag.163.com/");
		list.add("temp.163.com/");
		list.add("adclient.163.com/");
		list.add("analytics.163.com/");
		list.add("count.mail.163.com/");
		list.add("img.163.com/");
		list.add("popme.163.com/");
		// 京东广告
		list.add("x.jd.com/");
		list.add("c.fa.jd.com/");
		// 腾讯广告
		list.add("c.gdt.qq.com/");
		list.add("cm.l.qq.com/");
		list.add("e.qq.com/");
		list.add("mi.gdt.qq.com/");
		list.add("p.l.qq.com/");
		list.add("pingjs.qq.com/");
		list.add("qos.report.qq.com/");
		list.add("rcgi.video.qq.com/");
		list.add("report.qq.com/");
		list.add("statistic.qzone.qq.com/");
		list.add("tajs.qq.com/");
		list.add("trace.qq.com/");
		list.add("analy.qq.com/");
		list.add("btrace.qq.com/");
		// 淘宝广告
		list.add("redirect.simba.taobao.com/");
		list.add("s.click.taobao.com/");
		list.add("stat.simba.taobao.com/");
		list.add("tns.simba.taobao.com/");
		list.add("acookie.taobao.com/");
		// 阿里广告
		list.add("s.click.alimama.com/");
		list.add("static.alimama.com/");
		list.add("s.click.alimama.com/");
		list.add("a.alimama.cn/");
		list.add("stat.alibaba.com/");
		list.add("stat.china.alibaba.com/");
		list.add("acookie.alibaba.com/");
		list.add("activities.alibaba.com/");
		list.add("dmtracking2.alibaba.com/");
		list.add("leadmobi.en.alibaba.com/");
		list.add("offer.alibaba.com/");
		// 新浪广告
		list.add("oascentral.sina.com/");
		list.add("oascentral.sina.com.hk/");
		list.add("sax.sina.com.cn/");
		list.add("staticadm.leju.sina.com.cn/");
		list.add("ad3.sina.com.cn/");
		list.add("ad4.sina.com.cn/");
		list.add("adm.leju.sina.com.cn/");
		// 搜狐广告
		list.add("tv.sohu.com/");
		// 58同城广告
		list.add("usdtop.58.com/");
		// 友盟广告
		list.add("js.adm.cnzz.net/");
		list.add("jserr.cnzz.com/");
		list.add("online.cnzz.com/");
		list.add("pcookie.cnzz.com/");
		list.add("engine.data.cnzz.com/");
		list.add("hqs7.cnzz.com/");
		list.add("icon.cnzz.com/");
		list.add("cell.zhybzp.cn/");
		// 360广告
		list.add("s.lianmeng.360.cn/");
		// isAdUrl only reads the list, so a caller checking many URLs can build it once and pass
		// the same list each time.
		return list;
	}
	/**
	 * 通过Host来判断广告地址
	 * @param adHosts 广告主机列表
	 * @param url 请求地址
	 * @return 是广告地址时返回 true；过滤关闭、地址无法解析或列表为空时返回 false
	 */
	public static boolean isAdUrl(List adHosts, String url) {
		// With blocking off, the answer is always false, whatever the list or URL.
		if(CustomApplication.settings.isBlockAds()){
			String host = null;
			try {
				host = new URL(url).getHost();
			} catch (MalformedURLException t) {
				// An unparsable URL leaves host null, which the test below turns into false
				// instead of an exception.
				host = null;
			}
			// True only when the host is non-null, the list is non-null and at least one rule
			// hits. A rule hits when host + "/" is in the list, when the host starts with one of
			// the six generic labels such as "ads." or "click.", or when both the prefix and the
			// suffix of a paired rule match. For example, "ads.example.org" hits by prefix and
			// "d111.cloudfront.net" hits the d/.cloudfront.net pair. A null list gives false even
			// for hosts that a prefix rule would catch.
			return !(host == null || adHosts == null || !adHosts.contains(host+"/") &&
				!host.startsWith("ads.") &&
				!host.startsWith("banner.") &&
				!host.startsWith("banners.") && 
				!host.startsWith("tracker.") && 
				!host.startsWith("tracking.") && 
				!host.startsWith("click.") && 
				(!host.startsWith("bank.") || !host.endsWith(".mi.ads.mp.mydas.mobi")) &&
				(!host.startsWith("fra") || !host.endsWith(".ib.adnxs.com")) &&
				(!host.startsWith("ads") || !host.endsWith(".hpg.com.br")) && 
				(!host.startsWith("com.") || !host.endsWith(".302br.net")) && 
				(!host.startsWith("bs.serving-sys.com.") || !host.endsWith(".302br.net")) && 
				(!host.startsWith("doubleclick.") || !host.endsWith(".302br.net")) && 
				(!host.startsWith("citi.bridgetrack.com.") || !host.endsWith(".302br.net")) && 
				(!host.startsWith("view.atdmt.com.") || !host.endsWith(".302br.net")) &&
				(!host.startsWith("count") || !host.endsWith(".51yes.com")) && 
				(!host.startsWith("d") || !host.endsWith(".cloudfront.net")) && 
				(!host.startsWith("geoloc") || !host.endsWith(".geovisite.com")) && 
				(!host.startsWith("gpaper") || !host.endsWith(".112.2o7.net")) && 
				(!host.startsWith("log") || !host.endsWith(".xiti.com")) && 
				(!host.startsWith("mi-web") || !host.endsWith(".prod.millennialmedia.com")) && 
				(!host.startsWith("pub") || !host.endsWith(".bravenet.com")) && 
				(!host.startsWith("q") || !host.endsWith(".voluumtrk.com")) && 
				(!host.startsWith("u") || !host.endsWith(".spylog.com")) && 
				(!host.startsWith("w") || !host.endsWith(".hitbox.com")) && 
				(!host.startsWith("web") || !host.endsWith(".voodoo.com")) && 
				(!host.startsWith("1") || !host.endsWith(".dynamic.dol.ru")) && 
				(!host.startsWith("08.") || !host.endsWith(".liveadvert.com")) && 
				(!host.startsWith("ad") || !host.endsWith(".adk2.co")) && 
				(!host.startsWith("s") || !host.endsWith(".cnzz.com")));
		}else
			return false;
	}
}
