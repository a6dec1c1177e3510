<%@ page import="java.util.*, cat.cis.tuf.common.util.sorting.StringComparator, cat.cis.tuf.server.resultpager.*, cat.cis.tuf.server.util.Counter" %>
<%-- The caller of the result pager: it pages the locales of this Java runtime, fifty to a page (the
     default) and sorted by the first column, keeps the pages in the session under a new key and shows the first. --%>
<% StringComparator byText = new StringComparator();
   Vector columns = new Vector();
   columns.addElement(new ColumnSpec("Locale", byText, "toString"));
   columns.addElement(new ColumnSpec("Language", byText, "getDisplayLanguage"));
   columns.addElement(new ColumnSpec("Country", byText, "getDisplayCountry"));
   PageSpec spec = new PageSpec(columns, "/tuf/resultpager/results.jsp");
   PageIterator pages = new ResultHandler(new Vector(Arrays.asList(Locale.getAvailableLocales())), spec).createPages();
   Hashtable iterators = (Hashtable) session.getAttribute("PIPages");
   if (iterators == null) {
       iterators = new Hashtable();
   }
   String key = String.valueOf(Counter.getNext());
   iterators.put(key, pages);
   session.setAttribute("PIPages", iterators);
   request.setAttribute("PIKey", key); %>
<jsp:forward page="/tuf/resultpager/results.jsp"/>
