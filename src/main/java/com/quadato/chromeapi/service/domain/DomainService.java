/*
 * Checks domain-name availability over the WHOIS protocol and reads each domain's creation date
 * from the raw reply. queryDomains expands comma-separated prefixes and suffixes into every
 * combination and hands each name to queryDomain, which looks up the WHOIS server settings for its
 * suffix in the parsed configuration. socketConnect sends the name over a TCP connection to that
 * server and collects the whole reply, which convertToDTO then turns into a result. The only
 * shared state is the configuration parsed once when the class loads; callers are expected to run
 * checkParam before queryDomains so the suffixes arrive without dots.
 */
package com.quadato.chromeapi.service.domain;

import com.quadato.chromeapi.bo.DomainBO;
import com.quadato.chromeapi.service.domain.dto.DomainResultDTO;
import com.quadato.chromeapi.service.domain.dto.WhoisServerConfig;
import com.quadato.chromeapi.util.ChromeStringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DomainService {

  /**
   * Messages are logged only for failures and skipped lookups; no result is ever thrown back as an
   * exception from the lookup path.
   */
  private static final Logger log = LoggerFactory.getLogger(DomainService.class);

  //初始化所有的服务商配置
  public static final String DOMAIN_CONFIG = "{\".com\":{\"server\":\"whois.verisign-grs.com\",\"noMatchText\":\"No match for\",\"dateRegex\":\"Creation Date: (.+)\"},\".org\":{\"server\":\"whois.pir.org\",\"noMatchText\":\"NOT FOUND\",\"dateRegex\":\"Creation Date: (.+)\"},\".net\":{\"server\":\"whois.verisign-grs.com\",\"noMatchText\":\"No match for\",\"dateRegex\":\"Creation Date: (.+)\"},\".gov\":{\"server\":\"whois.dotgov.gov\",\"noMatchText\":\"No match for\",\"dateRegex\":\"Registration Date: (.+)\"},\".edu\":{\"server\":\"whois.educause.edu\",\"noMatchText\":\"This Registry database contains ONLY .EDU domains\",\"dateRegex\":\"Domain record activated: (.+)\"},\".mil\":{\"server\":\"whois.nic.mil\",\"noMatchText\":\"No match for\",\"dateRegex\":\"Record created: (.+)\"},\".int\":{\"server\":\"whois.iana.org\",\"noMatchText\":\"NOT FOUND\",\"dateRegex\":\"Created: (.+)\"},\".info\":{\"server\":\"whois.afilias.net\",\"noMatchText\":\"NOT FOUND\",\"dateRegex\":\"Creation Date: (.+)\"},\".biz\":{\"server\":\"whois.neulevel.biz\",\"noMatchText\":\"Not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".co\":{\"server\":\"whois.nic.co\",\"noMatchText\":\"Not found\",\"dateRegex\":\"Creation Date: (.+)\"},\".tv\":{\"server\":\"whois.nic.tv\",\"noMatchText\":\"No match for\",\"dateRegex\":\"Creation Date: (.+)\"},\".me\":{\"server\":\"whois.nic.me\",\"noMatchText\":\"NOT FOUND\",\"dateRegex\":\"Creation Date: (.+)\"},\".io\":{\"server\":\"whois.nic.io\",\"noMatchText\":\"NOT FOUND\",\"dateRegex\":\"Creation Date: (.+)\"},\".cc\":{\"server\":\"whois.verisign-grs.com\",\"noMatchText\":\"No match for\",\"dateRegex\":\"Creation Date: (.+)\"},\".ca\":{\"server\":\"whois.cira.ca\",\"noMatchText\":\"Domain status: available\",\"dateRegex\":\"Creation Date: (.+)\"},\".uk\":{\"server\":\"whois.nic.uk\",\"noMatchText\":\"No match for\",\"dateRegex\":\"Registered on: (.+)\"},\".au\":{\"server\":\"whois.audns.net.au\",\"noMatchText\":\"No Data Found\",\"dateRegex\":\"Last Modified: (.+)\"},\".de\":{\"server\":\"whois.denic.de\",\"noMatchText\":\"Status: free\",\"dateRegex\":\"Changed: (.+)\"},\".fr\":{\"server\":\"whois.nic.fr\",\"noMatchText\":\"No entries found\",\"dateRegex\":\"created: (.+)\"},\".jp\":{\"server\":\"whois.jprs.jp\",\"noMatchText\":\"No match!!\",\"dateRegex\":\"Created on: (.+)\"},\".cn\":{\"server\":\"whois.cnnic.cn\",\"noMatchText\":\"no matching record.\",\"dateRegex\":\"Registration Date: (.+)\"},\".ru\":{\"server\":\"whois.tcinet.ru\",\"noMatchText\":\"No entries found\",\"dateRegex\":\"created: (.+)\"},\".br\":{\"server\":\"whois.registro.br\",\"noMatchText\":\"No match for\",\"dateRegex\":\"created: (.+)\"},\".es\":{\"server\":\"whois.nic.es\",\"noMatchText\":\"The queried object does not exist\",\"dateRegex\":\"Creation Date: (.+)\"},\".it\":{\"server\":\"whois.nic.it\",\"noMatchText\":\"Status: AVAILABLE\",\"dateRegex\":\"Created: (.+)\"},\".nl\":{\"server\":\"whois.domain-registry.nl\",\"noMatchText\":\"is free\",\"dateRegex\":\"Date registered: (.+)\"},\".ch\":{\"server\":\"whois.nic.ch\",\"noMatchText\":\"We do not have an entry in our database matching your query\",\"dateRegex\":\"First registration date: (.+)\"},\".se\":{\"server\":\"whois.iis.se\",\"noMatchText\":\"not found.\",\"dateRegex\":\"created: (.+)\"},\".no\":{\"server\":\"whois.norid.no\",\"noMatchText\":\"No match\",\"dateRegex\":\"Updated: (.+)\"},\".za\":{\"server\":\"whois.registry.net.za\",\"noMatchText\":\"No information was found matching that query\",\"dateRegex\":\"Date: (.+)\"},\".mx\":{\"server\":\"whois.nic.mx\",\"noMatchText\":\"Object_Not_Found\",\"dateRegex\":\"Created On: (.+)\"},\".in\":{\"server\":\"whois.registry.in\",\"noMatchText\":\"NOT FOUND\",\"dateRegex\":\"Created Date: (.+)\"},\".at\":{\"server\":\"whois.nic.at\",\"noMatchText\":\"no match\",\"dateRegex\":\"Created: (.+)\"},\".dk\":{\"server\":\"whois.dk-hostmaster.dk\",\"noMatchText\":\"No entries found for the selected source\",\"dateRegex\":\"Registered: (.+)\"},\".fi\":{\"server\":\"whois.fi\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"created: (.+)\"},\".be\":{\"server\":\"whois.dns.be\",\"noMatchText\":\"Status: AVAILABLE\",\"dateRegex\":\"Registered: (.+)\"},\".sg\":{\"server\":\"whois.sgnic.sg\",\"noMatchText\":\"NOT FOUND\",\"dateRegex\":\"Creation Date: (.+)\"},\".nz\":{\"server\":\"whois.srs.net.nz\",\"noMatchText\":\"query_status: 220 Available\",\"dateRegex\":\"Date Created: (.+)\"},\".pl\":{\"server\":\"whois.dns.pl\",\"noMatchText\":\"No information available about domain name\",\"dateRegex\":\"created: (.+)\"},\".hu\":{\"server\":\"whois.nic.hu\",\"noMatchText\":\"No match\",\"dateRegex\":\"record created: (.+)\"},\".ar\":{\"server\":\"whois.nic.ar\",\"noMatchText\":\"No match for\",\"dateRegex\":\"registered: (.+)\"},\".cl\":{\"server\":\"whois.nic.cl\",\"noMatchText\":\"no existe\",\"dateRegex\":\"Expiration date: (.+)\"},\".tr\":{\"server\":\"whois.nic.tr\",\"noMatchText\":\"No match found for\",\"dateRegex\":\"Created on: (.+)\"},\".kr\":{\"server\":\"whois.kr\",\"noMatchText\":\"query : No match\",\"dateRegex\":\"Registered Date : (.+)\"},\".my\":{\"server\":\"whois.mynic.my\",\"noMatchText\":\"does not exist in database\",\"dateRegex\":\"Creation Date: (.+)\"},\".hk\":{\"server\":\"whois.hkirc.hk\",\"noMatchText\":\"Domain Not Found\",\"dateRegex\":\"Domain Name Commencement Date: (.+)\"},\".tw\":{\"server\":\"whois.twnic.net.tw\",\"noMatchText\":\"No Found\",\"dateRegex\":\"Record created on: (.+)\"},\".th\":{\"server\":\"whois.thnic.co.th\",\"noMatchText\":\"No match found for\",\"dateRegex\":\"created: (.+)\"},\".id\":{\"server\":\"whois.pandi.or.id\",\"noMatchText\":\"Not found\",\"dateRegex\":\"create date: (.+)\"},\".ph\":{\"server\":\"whois.dot.ph\",\"noMatchText\":\"does not exist in database\",\"dateRegex\":\"Creation Date: (.+)\"},\".vn\":{\"server\":\"whois.dot.vn\",\"noMatchText\":\"Not found\",\"dateRegex\":\"Created: (.+)\"},\".il\":{\"server\":\"whois.isoc.org.il\",\"noMatchText\":\"No data was found to match the request criteria\",\"dateRegex\":\"validity: (.+)\"},\".ua\":{\"server\":\"whois.ua\",\"noMatchText\":\"No entries found\",\"dateRegex\":\"registered: (.+)\"},\".ie\":{\"server\":\"whois.weare.ie\",\"noMatchText\":\"Not Registered\",\"dateRegex\":\"registration: (.+)\"},\".cz\":{\"server\":\"whois.nic.cz\",\"noMatchText\":\"No entries found\",\"dateRegex\":\"created: (.+)\"},\".ro\":{\"server\":\"whois.rotld.ro\",\"noMatchText\":\"No entries found\",\"dateRegex\":\"Registered On: (.+)\"},\".pt\":{\"server\":\"whois.dns.pt\",\"noMatchText\":\"no match\",\"dateRegex\":\"Creation Date: (.+)\"},\".gr\":{\"server\":\"whois.ripe.net\",\"noMatchText\":\"No entries found\",\"dateRegex\":\"created: (.+)\"},\".store\":{\"server\":\"whois.nic.store\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".online\":{\"server\":\"whois.nic.online\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".website\":{\"server\":\"whois.nic.website\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".tech\":{\"server\":\"whois.nic.tech\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".app\":{\"server\":\"whois.nic.google\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".blog\":{\"server\":\"whois.nic.blog\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".shop\":{\"server\":\"whois.nic.shop\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".news\":{\"server\":\"whois.nic.news\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".guru\":{\"server\":\"whois.nic.guru\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".cloud\":{\"server\":\"whois.nic.cloud\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".live\":{\"server\":\"whois.nic.live\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".social\":{\"server\":\"whois.nic.social\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".design\":{\"server\":\"whois.nic.design\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".space\":{\"server\":\"whois.nic.space\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".name\":{\"server\":\"whois.nic.name\",\"noMatchText\":\"No match\",\"dateRegex\":\"Creation Date: (.+)\"},\".club\":{\"server\":\"whois.nic.club\",\"noMatchText\":\"Domain not found\",\"dateRegex\":\"Domain Registration Date: (.+)\"},\".xyz\":{\"server\":\"whois.nic.xyz\",\"noMatchText\":\"DOMAIN NOT FOUND\",\"dateRegex\":\"Creation Date: (.+)\"}}";
  /**
   * Parsed once when the class loads and only read afterwards; a malformed DOMAIN_CONFIG would
   * make class initialisation fail. Keys keep their leading dot (".com"), so lookups must add it
   * back.
   */
  private static final JSONObject domainJson = JSON.parseObject(DOMAIN_CONFIG);

  /**
   * Rejects blank prefixes or suffixes through ChromeStringUtil, then removes every dot from the
   * suffix list, so ".com,.net" becomes "com,net". queryDomains depends on this, because it adds
   * exactly one dot between prefix and suffix.
   */
  public void checkParam(DomainBO bo){
    ChromeStringUtil.checkBlankException(bo.getPrefixs(),bo.getSuffixs());
    String suffixs = bo.getSuffixs();
    bo.setSuffixs(suffixs.replace(".",""));
  }

  /**
   * Queries every prefix/suffix pair one after another, prefix in the outer loop. For prefixes
   * "a,b" and suffixes "com,net" the order is a.com, a.net, b.com, b.net. With the 2000 ms limit
   * applied to the connect and to each read, the total time grows with the number of pairs.
   */
  public List<DomainResultDTO> queryDomains(DomainBO bo){
    String prefixs = bo.getPrefixs();
    String suffixs = bo.getSuffixs();
    String[] prefixArray = prefixs.split(",");
    String[] suffixArray = suffixs.split(",");
    List<DomainResultDTO> list = new ArrayList<>();
    for(String prefix:prefixArray){
      for(String suffix:suffixArray){
        // If checkParam was skipped and suffixes still carry a dot, this produces "a..com".
        String domain = String.format("%s.%s",prefix,suffix);
        DomainResultDTO dto = queryDomain(domain);
        // Null means the suffix has no configuration or the server gave no usable reply; such
        // names are left out, so the list can be shorter than prefixes × suffixes, or empty.
        if(dto!=null){
          list.add(dto);
        }
      }
    }
    return list;
  }

  /**
   * Returns null for a suffix missing from DOMAIN_CONFIG instead of failing, so one unsupported
   * suffix does not stop a batch.
   */
  public DomainResultDTO queryDomain(String domain){
    String prefix = ChromeStringUtil.getPrefix(domain);
    String suffix = ChromeStringUtil.getSuffix(domain);
    ChromeStringUtil.checkBlankException(prefix,suffix);
    // The key is rebuilt with a leading dot because DOMAIN_CONFIG keys are stored as ".com",
    // ".org" and so on. getObject maps that entry's server, noMatchText and dateRegex onto
    // WhoisServerConfig.
    WhoisServerConfig config = domainJson.getObject("."+suffix, WhoisServerConfig.class);
    if(config==null){
      log.error("未配置的域名注册服务商，suffix={}",suffix);
      return null;
    }
    // The same 2000 ms value bounds both the connect and every single read.
    return socketConnect(domain,config,2000);
  }

  /**
   * Builds the result from the raw reply. A blank reply, which socketConnect produces on a timeout
   * or on a failure before any data arrives, yields null.
   */
  private DomainResultDTO convertToDTO(String domainName,String response,WhoisServerConfig config){
    if(ChromeStringUtil.isBlank(response)){
      log.info("response is blank,域名服务器不能用,suffix={}",ChromeStringUtil.getSuffix(domainName));
      return null;
    }
    DomainResultDTO dto = new DomainResultDTO();
    String noMatchText = config.getNoMatchText();
    String dateRegex = config.getDateRegex();
    // Availability is a case-insensitive substring test. A reply containing "no match for
    // example.com" matches the noMatchText "No match for". Any reply without that text, including
    // an error message from the server, counts as registered.
    boolean available = response.toLowerCase().contains(noMatchText.toLowerCase());
    // The pattern is compiled on every call. Because each dateRegex ends in "(.+)" and DOTALL is
    // not set, the capture runs to the end of that line. "Creation Date: 2020-01-01T00:00:00Z"
    // yields "2020-01-01T00:00:00Z".
    Pattern pattern = Pattern.compile(dateRegex, Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(response);
    // Only the first match in the reply is used. If there is no match the value is "", never null,
    // so the replaceAll below is always safe to call.
    String createDateStr = matcher.find()?matcher.group(1):"";
    // A registered domain without a date is only logged; the result is still returned with an
    // empty date.
    if(!available && ChromeStringUtil.isBlank(createDateStr)){
      log.error("未匹配到创建时间,suffix={}",ChromeStringUtil.getSuffix(domainName));
    }
    dto.setAvailable(available);
    // Removes every space, so a date such as "2020-01-01 12:00" is stored as "2020-01-0112:00".
    dto.setCreateDateStr(createDateStr.replaceAll(" ",""));
    dto.setDomain(domainName);
    // The full raw reply is kept so callers can read fields this method does not parse.
    dto.setRespStr(response);
    return dto;
  }

  /**
   * Returns the parsed result rather than the raw text, so a failed connection ends as null
   * through convertToDTO. The try-with-resources block closes the socket, and with it both
   * streams, on every path.
   */
  public DomainResultDTO socketConnect(String domainName,WhoisServerConfig config,int timeoutMillis){
    StringBuilder result = new StringBuilder();
    try {
      // Port 43 is the standard WHOIS TCP port.
      int port = 43; // Whois 的默认端口号
      // 创建 Socket 并设置连接超时时间
      SocketAddress socketAddress = new InetSocketAddress(config.getServer(), port);
      // An unresolvable server name makes connect throw an IOException, which is handled by the
      // second catch below.
      try (Socket socket = new Socket()) {
        socket.connect(socketAddress, timeoutMillis);
        // 设置读取超时时间
        socket.setSoTimeout(timeoutMillis);

        // 发送查询请求
        PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
        // The reader decodes the reply with the platform's default charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        // Autoflush on the PrintWriter makes println send the query at once. WHOIS servers reply
        // to one line holding the name and then close the connection, which is what ends the read
        // loop.
        out.println(domainName);

        // 读取响应
        String line;
        // The loop ends only when the server closes the connection. If a read times out partway,
        // the lines already read are dropped, so convertToDTO sees a blank reply.
        while ((line = in.readLine()) != null) {
          // readLine strips the line ends, so "\n" is put back. convertToDTO's line-bounded date
          // regex depends on these separators.
          result.append(line).append("\n");
        }
      }
    } catch (SocketTimeoutException e) {
      // A connect timeout is also a SocketTimeoutException, so both slow connects and slow reads
      // end with an empty buffer.
      result.setLength(0);
      log.info("连接超时,suffix={}",ChromeStringUtil.getSuffix(domainName));
    } catch (IOException e) {
      // Unlike the timeout case, the buffer is not cleared here, so lines read before the failure
      // are still parsed.
      log.error("异常,domain={}",domainName);
    }
    System.out.println(result);
    // Reached on success and after either caught exception. A blank buffer makes convertToDTO
    // return null.
    return convertToDTO(domainName,result.toString(),config);
  }

}
