/*
 * Shows news in five tabs numbered 1 to 5, each with its own XListView, item list, adapter,
 * next-page counter and total count. changeTv switches the visible tab and fetches its first page
 * only while that tab's adapter is still null. getNewsData sends a paged request for one tab, and
 * its callback appends the results, advances the counter and turns pull-to-load on or off before
 * onLoad stops that tab's indicators. Refresh and load-more arrive through onRefresh and
 * onLoadMore, which act on curTitleId. Tapping a row opens DetailActivity with the item's id.
 */
package com.belsano.ui.infomation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belsano.R;
import com.belsano.adapter.NewsAdapter;
import com.belsano.domain.NewsVo;
import com.belsano.domain.RequestVo;
import com.belsano.parser.NewsParser;
import com.belsano.ui.BaseActivity;
import com.belsano.ui.DetailActivity;
import com.belsano.utils.CommonUtil;
import com.belsano.utils.Constant;
import com.belsano.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoActivity extends BaseActivity implements XListView.IXListViewListener
{
    //控件
    /**热点*/
    private XListView hotLv;
    /**动态*/
    private XListView dymaicLv;
    /**行业*/
    private XListView bankLv;
    /**监管*/
    private XListView govLv;
    /**达人*/
    private XListView fananLv;
    /**热点*/
    private TextView hotTv;
    /**动态*/
    private TextView dymaicTv;
    /**行业*/
    private TextView bankTv;
    /**监管*/
    private TextView govTv;
    /**达人*/
    private TextView fananTv;
    //热点
    private ArrayList<NewsVo> hotList;
    /**
     * Stays null until the first response for tab 1 arrives; changeTv treats null as "not loaded
     * yet" and requests data.
     */
    private NewsAdapter hotAdapter;
    /**
     * Next page number to request on load-more. It starts at 1 and is advanced after every
     * response for this tab, refresh or not.
     */
    private int hotPage = 1;
    /**
     * Total item count from the latest response; once hotList holds at least this many items,
     * pull-to-load is switched off.
     */
    private int hotCount;
    //动态
    private ArrayList<NewsVo> dymaicList;
    /**
     * The dymaic, bank, gov and fanan groups below follow the same adapter, page and count rules
     * as the hot group, under tab numbers 2, 3, 4 and 5.
     */
    private NewsAdapter dymaicAdapter;
    private int dymaicPage = 1;
    private int dymaicCount;
    //行业
    private ArrayList<NewsVo> bankList;
    private NewsAdapter bankAdapter;
    private int bankPage = 1;
    private int bankCount;
    //监管
    private ArrayList<NewsVo> govList;
    private NewsAdapter govAdapter;
    private int govPage = 1;
    private int govCount;
    //达人
    private ArrayList<NewsVo> fananList;
    private NewsAdapter fananAdapter;
    private int fananPage = 1;
    private int fananCount;
    /**当前显示*/
    private int curTitleId=1;
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    /**
     * Each label maps to its tab number. changeTv runs only when the tapped tab is not already
     * shown, so tapping the current tab again neither restyles it nor refetches.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_info_hotnews:
                if(curTitleId!=1)
                {
                    changeTv(1);
                }
                break;
            case R.id.tv_finan_dynamic:
                if(curTitleId!=2)
                {
                    changeTv(2);
                }
                break;
            case R.id.tv_bank_info:
                if(curTitleId!=3)
                {
                    changeTv(3);
                }
                break;
            case R.id.tv_regulation:
                if(curTitleId!=4)
                {
                    changeTv(4);
                }
                break;
            case R.id.tv_finan_kills:
                if(curTitleId!=5)
                {
                    changeTv(5);
                }
                break;    
            default:
                break;
        }
        // super.onClick still receives every click, including the five labels handled above.
        super.onClick(v);
    }

    @Override
    protected void findViewById()
    {
        hotLv=(XListView) findViewById(R.id.hot_lv);
        dymaicLv=(XListView) findViewById(R.id.dymaic_lv);
        bankLv=(XListView) findViewById(R.id.bank_lv);
        govLv=(XListView) findViewById(R.id.gov_lv);
        fananLv=(XListView) findViewById(R.id.fanan_lv);
        hotTv=(TextView) findViewById(R.id.tv_info_hotnews);
        dymaicTv=(TextView) findViewById(R.id.tv_finan_dynamic);
        bankTv=(TextView) findViewById(R.id.tv_bank_info);
        govTv=(TextView) findViewById(R.id.tv_regulation);
        fananTv=(TextView) findViewById(R.id.tv_finan_kills);
        
    }

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.info_layout);
    }

    @Override
    protected void processLogic()
    {
       // The five lists must exist before changeTv runs, because the first response appends into
       // them and the adapters are built from them.
       hotList=new ArrayList<NewsVo>();
       dymaicList=new ArrayList<NewsVo>();
       bankList=new ArrayList<NewsVo>();
       govList=new ArrayList<NewsVo>();
       fananList=new ArrayList<NewsVo>();
       
    // curTitleId starts at 1, so this shows the hot tab. Since hotAdapter is still null here, it
    // also starts that tab's first request.
    changeTv(curTitleId);
    }

    @Override
    protected void setListener()
    {
        hotTv.setOnClickListener(this);
        dymaicTv.setOnClickListener(this);
        bankTv.setOnClickListener(this);
        govTv.setOnClickListener(this);
        fananTv.setOnClickListener(this);
        // All five lists report refresh and load-more to this one activity. The callbacks do not
        // say which list fired, so onRefresh and onLoadMore rely on curTitleId, which names the
        // only visible list.
        hotLv.setXListViewListener(this);
        dymaicLv.setXListViewListener(this);
        bankLv.setXListViewListener(this);
        govLv.setXListViewListener(this);
        fananLv.setXListViewListener(this);
        hotLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                // Position 0 is ignored and later positions are shifted down by one to index the
                // data list. For example, tapping position 3 opens hotList.get(2). Every detail
                // screen gets the same fixed title plus the item's id.
                if(position!=0)
                {
                    Intent detailIntent=new Intent(mContext,DetailActivity.class);
                    detailIntent.putExtra("title", "融资资讯");
                    detailIntent.putExtra("id", hotList.get(position-1).getId());
                    startActivity(detailIntent);
                }
                
            }
            
        });
        // This listener and the three after it apply the same position-minus-one rule to their own
        // tab's list.
        dymaicLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                if(position!=0)
                {
                    Intent detailIntent=new Intent(mContext,DetailActivity.class);
                    detailIntent.putExtra("title", "融资资讯");
                    detailIntent.putExtra("id", dymaicList.get(position-1).getId());
                    startActivity(detailIntent);
                }
            }
        });
        bankLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                if(position!=0)
                {
                    Intent detailIntent=new Intent(mContext,DetailActivity.class);
                    detailIntent.putExtra("title", "融资资讯");
                    detailIntent.putExtra("id", bankList.get(position-1).getId());
                    startActivity(detailIntent);
                }
            }
        });
        govLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                if(position!=0)
                {
                    Intent detailIntent=new Intent(mContext,DetailActivity.class);
                    detailIntent.putExtra("title", "融资资讯");
                    detailIntent.putExtra("id", govList.get(position-1).getId());
                    startActivity(detailIntent);
                }
            }
        });
        fananLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                if(position!=0)
                {
                    Intent detailIntent=new Intent(mContext,DetailActivity.class);
                    detailIntent.putExtra("title", "融资资讯");
                    detailIntent.putExtra("id", fananList.get(position-1).getId());
                    startActivity(detailIntent);
                }
            }
        });
    }
    
    /**
     * 
     * 切换当前显示的资讯分类，首次显示时加载数据
     *
     */
    private void changeTv(int id)
    {
        // All five labels are first reset to black with no background, and all five lists are
        // hidden. For ids 1 to 5 exactly one tab then ends highlighted and visible, whatever was
        // shown before; any other id leaves every tab plain and every list hidden.
        hotTv.setTextColor(getResources().getColor(R.color.black));
        dymaicTv.setTextColor(getResources().getColor(R.color.black));
        bankTv.setTextColor(getResources().getColor(R.color.black));
        govTv.setTextColor(getResources().getColor(R.color.black));
        fananTv.setTextColor(getResources().getColor(R.color.black));
        hotTv.setBackgroundDrawable(null);
        dymaicTv.setBackgroundDrawable(null);
        bankTv.setBackgroundDrawable(null);
        govTv.setBackgroundDrawable(null);
        fananTv.setBackgroundDrawable(null);
        hotLv.setVisibility(View.INVISIBLE);
        dymaicLv.setVisibility(View.INVISIBLE);
        bankLv.setVisibility(View.INVISIBLE);
        govLv.setVisibility(View.INVISIBLE);
        fananLv.setVisibility(View.INVISIBLE);
        switch (id)
        {
            case 1:
                hotTv.setTextColor(getResources().getColor(R.color.white));
                hotTv.setBackgroundResource(R.drawable.info_title_bg);
                hotLv.setVisibility(View.VISIBLE);
                // From here on, onRefresh, onLoadMore and getDataAgain act on this tab.
                curTitleId=1;
                // Data is fetched only while the adapter is null, which means before this tab's
                // first response. Switching back later reuses the loaded items and keeps their
                // page counter.
                if(hotAdapter==null)
                {
                	showLoadingView();
                    getNewsData(1,false);
                }
                break;
            case 2:
                dymaicTv.setTextColor(getResources().getColor(R.color.white));
                dymaicTv.setBackgroundResource(R.drawable.info_title_bg);
                dymaicLv.setVisibility(View.VISIBLE);
                curTitleId=2;
                if(dymaicAdapter==null)
                {
                	showLoadingView();
                    getNewsData(2,false);
                }
                break;
            case 3:
                bankTv.setTextColor(getResources().getColor(R.color.white));
                bankTv.setBackgroundResource(R.drawable.info_title_bg);
                bankLv.setVisibility(View.VISIBLE);
                curTitleId=3;
                if(bankAdapter==null)
                {
                	showLoadingView();
                    getNewsData(3,false);
                }
                break;
            case 4:
                govTv.setTextColor(getResources().getColor(R.color.white));
                govTv.setBackgroundResource(R.drawable.info_title_bg);
                govLv.setVisibility(View.VISIBLE);
                curTitleId=4;
                if(govAdapter==null)
                {
                	showLoadingView();
                    getNewsData(4,false);
                }
                break;
            case 5:
                fananTv.setTextColor(getResources().getColor(R.color.white));
                fananTv.setBackgroundResource(R.drawable.info_title_bg);
                fananLv.setVisibility(View.VISIBLE);
                curTitleId=5;
                if(fananAdapter==null)
                {
                	showLoadingView();
                    getNewsData(5,false);
                }
                break;
            default:
                
                break;
        }
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        
        // Back opens a confirm dialog. Its positive button calls closeApp, and its negative button
        // does nothing beyond closing the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {  
          //退出当前程序  
          new AlertDialog.Builder(this)  
            .setTitle("退出程序")  
            .setMessage("确定要离开客户端？")  
            .setPositiveButton("确定",  
              new DialogInterface.OnClickListener() {  
                public void onClick(DialogInterface dialog,  
                    int which) {  
                  closeApp();
                }  
              })  
            .setNegativeButton("取消",  
              new DialogInterface.OnClickListener() {  
                public void onClick(DialogInterface dialog,  
                    int which) {  
              
                }  
              }).create().show();  
        } 
        // False is returned for every key, including Back, and super.onKeyDown is never called.
        return false;    
    }
    
    @Override
    protected void getDataAgain()
    {
        // Reloads the shown tab with isRefresh false, so it asks for that tab's current next-page
        // number, not page 1. For example, after two successful loads of tab 3 it requests page 3.
        getNewsData(curTitleId,false);
    }
    /**
     * Builds one request for tab titleId, and its callback merges the result into that tab's list,
     * counters and list view. Refresh always asks for page 1, while load-more asks for the tab's
     * page counter. For example, the first load sends page 1 and moves the counter to 2, a
     * load-more then sends 2 and moves it to 3, and a refresh sends 1 and leaves the counter at 2.
     */
    private void getNewsData(final int titleId,final boolean isRefresh)
    {
        HashMap<String,String> params=new HashMap<String,String>();
        // CityType is whatever app.cityKV holds under the key app.area.
        params.put("CityType", app.cityKV.get(app.area));
        //1热点 2动态 3行业 4监管 5达人
        params.put("NewsType", titleId+"");
        // With 20 items per page and a reported count of 45, pages 1 and 2 bring 40 items and keep
        // load-more on. Page 3 brings the total to 45 and turns load-more off.
        params.put("PageSize", "20");
        RequestVo vo=new RequestVo();
        vo.requestUrl=Constant.INFO_URL;
        vo.context=mContext;
        vo.jsonParser=new NewsParser();
        // On refresh the counter is not touched here; it is reset only in the callback. So a
        // refresh that gets no response leaves load-more paging where it was.
        switch (titleId)
        {
            case 1:
                if(isRefresh)
                {
                    params.put("Page", 1+"");
                }else
                {
                    params.put("Page", hotPage+"");
                }
                break;
            case 2:
                if(isRefresh)
                {
                    params.put("Page", 1+"");
                }else
                {
                    params.put("Page", dymaicPage+"");
                }
                break;
            case 3:
                if(isRefresh)
                {
                    params.put("Page", 1+"");
                }else
                {
                    params.put("Page", bankPage+"");
                }
                break;
            case 4:
                if(isRefresh)
                {
                    params.put("Page", 1+"");
                }else
                {
                    params.put("Page", govPage+"");
                }
                break;
            case 5:
                if(isRefresh)
                {
                    params.put("Page", 1+"");
                }else
                {
                    params.put("Page", fananPage+"");
                }
                break;
            default:
                break;
        }
        vo.requestDataMap=params;
        // The callback captures titleId and isRefresh, so it updates the tab that sent the
        // request, even if the user has switched tabs since.
        getDataFromServer(1, vo, new DataCallback<HashMap<String,Object>>()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void processData(HashMap<String,Object> data, boolean isShowData)
            {
                // The parsed result is read as a map with "list" holding NewsVo items and "count"
                // holding an Integer total, and both are cast without checks.
                ArrayList<NewsVo> list=(ArrayList<NewsVo>) data.get("list");
                switch (titleId)
                {
                    case 1:
                        // On refresh the old items are dropped and the counter is set to 1 before
                        // appending. After the increment below, the next load-more asks for page
                        // 2.
                        if(isRefresh)
                        {
                            hotList.clear();
                            hotPage=1;
                        }
                        // count is read again from every response, so a changed server total takes
                        // effect on the next page.
                        hotCount=(Integer) data.get("count");
                        hotList.addAll(list);
                        // Pull-to-load is switched off as soon as the held items reach the
                        // reported total. For example, 20 items against a count of 20 switches it
                        // off, and 20 against 21 keeps it on.
                        if(hotList.size()>=hotCount)
                        {
                            hotLv.setPullLoadEnable(false);
                        }else
                        {
                            hotLv.setPullLoadEnable(true);
                        }
                        // The first response creates and attaches the adapter, which also marks
                        // this tab as loaded for changeTv. Later responses only notify the
                        // existing adapter.
                        if(hotAdapter==null)
                        {
                            hotAdapter=new NewsAdapter(mContext, hotList);
                            hotLv.setAdapter(hotAdapter);
                        }else
                        {
                            hotAdapter.notifyDataSetChanged();
                        }
                        // Incrementing after every response keeps hotPage one ahead of the page
                        // just received, so page 1 leads to a next request for page 2.
                        hotPage++;
                        break;
                    // Cases 2 to 5 repeat the same clear, count, enable, adapter and increment
                    // steps for their own tab's fields.
                    case 2:
                        if(isRefresh)
                        {
                            dymaicList.clear();
                            dymaicPage=1;
                        }
                        dymaicCount=(Integer) data.get("count");
                        dymaicList.addAll(list);
                        if(dymaicList.size()>=dymaicCount)
                        {
                            dymaicLv.setPullLoadEnable(false);
                        }else
                        {
                            dymaicLv.setPullLoadEnable(true);
                        }
                        if(dymaicAdapter==null)
                        {
                            dymaicAdapter=new NewsAdapter(mContext, dymaicList);
                            dymaicLv.setAdapter(dymaicAdapter);
                        }else
                        {
                            dymaicAdapter.notifyDataSetChanged();
                        }
                        dymaicPage++;
                        break;
                    case 3:
                        if(isRefresh)
                        {
                            bankList.clear();
                            bankPage=1;
                        }
                        bankCount=(Integer) data.get("count");
                        bankList.addAll(list);
                        if(bankList.size()>=bankCount)
                        {
                            bankLv.setPullLoadEnable(false);
                        }else
                        {
                            bankLv.setPullLoadEnable(true);
                        }
                        if(bankAdapter==null)
                        {
                            bankAdapter=new NewsAdapter(mContext, bankList);
                            bankLv.setAdapter(bankAdapter);
                        }else
                        {
                            bankAdapter.notifyDataSetChanged();
                        }
                        bankPage++;
                        break;
                    case 4:
                        if(isRefresh)
                        {
                            govList.clear();
                            govPage=1;
                        }
                        govCount=(Integer) data.get("count");
                        govList.addAll(list);
                        if(govList.size()>=govCount)
                        {
                            govLv.setPullLoadEnable(false);
                        }else
                        {
                            govLv.setPullLoadEnable(true);
                        }
                        if(govAdapter==null)
                        {
                            govAdapter=new NewsAdapter(mContext, govList);
                            govLv.setAdapter(govAdapter);
                        }else
                        {
                            govAdapter.notifyDataSetChanged();
                        }
                        govPage++;
                        break;
                    case 5:
                        if(isRefresh)
                        {
                            fananList.clear();
                            fananPage=1;
                        }
                        fananCount=(Integer) data.get("count");
                        fananList.addAll(list);
                        if(fananList.size()>=fananCount)
                        {
                            fananLv.setPullLoadEnable(false);
                        }else
                        {
                            fananLv.setPullLoadEnable(true);
                        }
                        if(fananAdapter==null)
                        {
                            fananAdapter=new NewsAdapter(mContext, fananList);
                            fananLv.setAdapter(fananAdapter);
                        }else
                        {
                            fananAdapter.notifyDataSetChanged();
                        }
                        fananPage++;
                        break;    
                    default:
                        break;
                }
                // onLoad acts on titleId, the tab that asked, which need not be the tab shown when
                // the response arrives.
                onLoad(titleId);
            }
        });
    }
    /**
     * Stops the refresh and load-more indicators of the given tab and stamps the refresh time.
     */
    private void onLoad(int titleId)
    {
        // Both indicators are stopped whichever one started the request, because a single callback
        // serves refresh and load-more alike.
        switch (titleId)
        {
            case 1:
                hotLv.stopRefresh();
                hotLv.stopLoadMore();
                hotLv.setRefreshTime(CommonUtil.getStringDate());
                break;
            case 2:
                dymaicLv.stopRefresh();
                dymaicLv.stopLoadMore();
                dymaicLv.setRefreshTime(CommonUtil.getStringDate());
                break;
            case 3:
                bankLv.stopRefresh();
                bankLv.stopLoadMore();
                bankLv.setRefreshTime(CommonUtil.getStringDate());
                break;
            case 4:
                govLv.stopRefresh();
                govLv.stopLoadMore();
                govLv.setRefreshTime(CommonUtil.getStringDate());
                break;
            case 5:
                fananLv.stopRefresh();
                fananLv.stopLoadMore();
                fananLv.setRefreshTime(CommonUtil.getStringDate());
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onRefresh()
    {
        // A pull-down refetches page 1 for the visible tab; the callback then replaces that tab's
        // items and resets its counter.
        getNewsData(curTitleId,true);
    }

    @Override
    public void onLoadMore()
    {
        // Asks for the visible tab's next page; the callback appends the items and advances the
        // counter.
        getNewsData(curTitleId, false);
    }

}
