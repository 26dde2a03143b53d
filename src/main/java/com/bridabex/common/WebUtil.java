package com.bridabex.common;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Date;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebUtil {

  /**
   * @param request
   * @return String
   * 
   */
  public static String getBody(ServletRequest request){
    // readLine drops line breaks, so a multi-line body comes back as one line. A failed read throws
    // to the caller, which has no body to work on.
    BufferedReader br;
    try {
      br = new BufferedReader(new InputStreamReader(request.getInputStream(), "utf-8"));
      StringBuffer sb = new StringBuffer("");
      String temp;
      while ((temp = br.readLine()) != null) {
        sb.append(temp);
      }
      br.close();
      return sb.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e); // 失败
    }
  }
  
  public static void json(HttpServletResponse response ,String info) {
    write(response, "application/Json", "utf-8",info);
  }
  
  /**
   * @param response
   * @param info
   */
  public static void html(HttpServletResponse response, String info) {
    write(response, "text/html","utf-8", info);
  }

  /**
   * @param response
   * @param info
   */
  public static void javascript(HttpServletResponse response, String info) {
    write(response, "text/javascript","utf-8", info);
  }

  /**
   * @param response
   * @param info
   */
  public static void xml(HttpServletResponse response, String info) {
    write(response, "application/xml","utf-8", info);
  }

  /**
   * @param response
   * @param info
   */
  public static void script(HttpServletResponse response, String info) {
    // info is placed inside the script element unchanged.
    String tmp = "<script type=\"text/javascript\">"+info+"</script>";
    write(response, "text/html","utf-8", tmp);
  }
  
  /**
   * @param response
   * @param b
   */
  public static void stream_javascript(HttpServletResponse response,byte[] b) {
    // The download name is the current time in milliseconds plus ".js".
    WebUtil.stream("text/javascript", response, new Date().getTime()+".js",b);
  }
  
  /**
   * @param response
   * @param b
   */
  public static void stream_css(HttpServletResponse response,byte[] b) {
    WebUtil.stream("text/css", response, new Date().getTime()+".css",b);
  }
  
  /**
   * @param response
   * @param filename
   * @param b
   */
  public static void stream(HttpServletResponse response, String filename, byte[] b) {
    WebUtil.stream("application/octet-stream", response,filename,b);
  }
  
  
  /**
   * @param response
   * @param filename
   * @param b
   */
  public static void image(HttpServletResponse response, String filename, byte[] b) {
    WebUtil.image("image/*", response,filename,b);
  }
  
  /**
   * @param contentType
   * @param response
   * @param filename
   * @param b
   */
  public static void image(String contentType, HttpServletResponse response, String filename,
      byte[] b) {
    try {
      // This marks the response cacheable for one year (31536000 seconds) and unchanging, so a URL
      // served this way should always return the same bytes.
      response.setHeader("cache-control", " public, max-age=31536000, immutable");
      response.setContentType(contentType);
      response.setCharacterEncoding("utf-8");
      ServletOutputStream out = null;
      try {
        out = response.getOutputStream();
        out.write(b);
      } catch (Exception e) {
        // Write errors are dropped without logging; the finally block still runs.
        return;
      } finally {
        out.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
  }
  
  /**
   * 下载文件
   */
  public static void stream_file(HttpServletResponse response,String filePath) throws IOException{
      // The file is copied in 1024-byte chunks rather than loaded whole. The name in
      // Content-Disposition is URL-encoded as UTF-8, so a space becomes "+". A file that cannot be
      // opened throws to the caller before any header is set.
      File file=new File(filePath);
      final int bufferSize=1024;
      byte[] buffer=new byte[bufferSize];
      //文件输入流
      FileInputStream fis=null;
      //缓冲输入流
      BufferedInputStream bis=null;
      OutputStream os=null;
      //读取文件
      fis=new FileInputStream(file);
      bis=new BufferedInputStream(fis);
      try {
          response.setContentType("application/force-download");
          //设置弹出下载窗口
          response.setHeader("Content-Disposition","attachment;fileName="+URLEncoder.encode(file.getName(),"UTF-8"));
          //获取响应输出流
          OutputStream outputStream = response.getOutputStream();
          //写入文件
          int len=bis.read(buffer);
          while(len!=-1){
              outputStream.write(buffer, 0, len);
              len=bis.read(buffer);
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
      try {
          bis.close();
          fis.close();
      } catch (IOException e) {
          e.printStackTrace();
      }
  }
  
  /**
   * @param contentType
   * @param response
   * @param filename
   * @param b
   */
  public static void stream(String contentType, HttpServletResponse response, String filename,
      byte[] b) {
    try {
      response.setContentType(contentType);
      response.setCharacterEncoding("utf-8");
      // Like image(), responses here are cached for a year.
      response.setHeader("cache-control", " public, max-age=31536000, immutable");
      ServletOutputStream out = null;
      try {
        out = response.getOutputStream();
        // Headers must be set before the first bytes are written, because once the response is
        // committed they are ignored.
        response.setHeader("content-disposition", "attachment;filename="+URLEncoder.encode(filename, "UTF-8"));
        out.write(b);
      } catch (Exception e) {
        return;
      } finally {
        out.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
  }
  /**
   * @param response
   * @param contentType 内容类型"multipart/form-data","application/xml"
   * @param charset 字符编码"UTF-8"
   * @param info
   */
  private static void write(HttpServletResponse response, String contentType, String charset, String info) {
    // This is shared by the text helpers. It disables caching and sets the charset before
    // getWriter(), since the writer's encoding is fixed once it is obtained.
    try {
      response.setHeader("cache-control", " no-cache");
      response.setContentType(contentType);
      response.setCharacterEncoding(charset);
      PrintWriter out = null;
      try {
        out = response.getWriter();
        out.write(info);
      } catch (Exception e) {
        return;
      } finally {
        out.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
